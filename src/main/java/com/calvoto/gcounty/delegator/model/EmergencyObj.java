/*
 * Carries a return code plus an Urgent notice: title, comment, open and end dates.
 */
package com.calvoto.gcounty.delegator.model;

public class EmergencyObj {
    public int returnCode;
    public Urgent urgent;

    public class Urgent {
        public String comment;
        public String openDate;
        public String endDate;
        public String title;
    }
}
