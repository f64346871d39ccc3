/*
 * Holds a whole md5 string and five part values, part1Md5 through part5Md5, as plain strings that
 * start null. The fields are public, so direct field access and the accessor methods read and
 * write the same storage. Nothing here computes, compares or checks these values.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class MD5Value {

    public String md5;
    public String part1Md5;
    public String part2Md5;
    public String part3Md5;
    public String part4Md5;
    public String part5Md5;

    /**
     * Stores the string as given, with no length or format check.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPart1Md5(String part1Md5) {
        this.part1Md5 = part1Md5;
    }

    public void setPart2Md5(String part2Md5) {
        this.part2Md5 = part2Md5;
    }

    public void setPart3Md5(String part3Md5) {
        this.part3Md5 = part3Md5;
    }

    public void setPart4Md5(String part4Md5) {
        this.part4Md5 = part4Md5;
    }

    public void setPart5Md5(String part5Md5) {
        this.part5Md5 = part5Md5;
    }

    public String getMd5() {
        return md5;
    }

    public String getPart1Md5() {
        return part1Md5;
    }

    public String getPart2Md5() {
        return part2Md5;
    }

    public String getPart3Md5() {
        return part3Md5;
    }

    public String getPart4Md5() {
        return part4Md5;
    }

    public String getPart5Md5() {
        return part5Md5;
    }
}
