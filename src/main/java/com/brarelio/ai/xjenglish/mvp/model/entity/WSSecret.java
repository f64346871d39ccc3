/*
 * Carries a user id, secret id, secret key and security method name as one credential record. Each
 * field can be read and replaced through its getter and setter. toString prints all four fields,
 * the key included, as brace-wrapped text.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class WSSecret {

    private String userId;
    private String secretId;
    private String secretKey;
    private String securityMethod;

    /**
     * Fills every field with a fixed default so that a fresh instance has no nulls. The method
     * name defaults to sha256.
     */
    public WSSecret() {
        userId = "guest";
        secretId = "guest";
        secretKey = "guest";
        securityMethod = "sha256";
    }

    public final String getSecretId() {
        return secretId;
    }

    public final String getSecretKey() {
        return secretKey;
    }

    public final String getSecurityMethod() {
        return securityMethod;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public final void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public final void setSecurityMethod(String securityMethod) {
        this.securityMethod = securityMethod;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "{" +
                "userId: \"" + userId + "\", " +
                "secretId: \"" + secretId + "\", " +
                "secretKey: \"" + secretKey + "\", " +
                "securityMethod: \"" + securityMethod + "\"" +
                "}";
    }

}
