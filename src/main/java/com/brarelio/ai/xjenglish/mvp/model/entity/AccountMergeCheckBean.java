/*
 * Holds one account status string, null until setAccountStatus stores a value, which is kept
 * without any check.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class AccountMergeCheckBean {

    /**
     * 账户状态
     */
    private String accountStatus;

    public final String getAccountStatus() {
        return accountStatus;
    }

    public final void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }
}
