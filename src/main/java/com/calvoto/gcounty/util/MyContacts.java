/*
 * A phone and full name pair with no setters and value equality. Two objects built from equal
 * strings are equal and hash alike, so a hash set keeps one of them.
 */
package com.calvoto.gcounty.util;

import java.util.Objects;

/**
 * One phone number of a contact. Equal when both the number and the name match.
 */
public class MyContacts {
    private String phone;
    private String fullName;

    public MyContacts(String phone, String fullName) {
        this.phone = phone;
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MyContacts)) {
            return false;
        }
        MyContacts other = (MyContacts) o;
        // Objects.equals treats two nulls as equal, so contacts that both lack a name still match
        // on the phone.
        return Objects.equals(phone, other.phone) && Objects.equals(fullName, other.fullName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(phone, fullName);
    }
}
