/*
 * Carries a return code plus a Version record holding andVer, andType, andUrl and andComment
 * strings.
 */
package com.calvoto.gcounty.delegator.model;

public class VersionObj {
    public int returnCode;
    public Version version;

    public class Version {
        public String andVer;
        public String andType;
        public String andUrl;
        public String andComment;
    }
}
