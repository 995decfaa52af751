/*
 * Holds a response of code, msg and one data object with a success count and a list of account
 * entries. Each entry has an account string and a long regTime. Only the entries have setters, so
 * a caller can build or edit them directly, while outer fields can only be assigned by reflection.
 * successCount is not checked against the list size.
 */
package com.torrodex.dkaibase.bean;

import java.util.List;

public class InviteUserSuccessInfoBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int successCount;
        private List<InviteUserListBean> inviteUserList;

        public int getSuccessCount() {
            return successCount;
        }

        public List<InviteUserListBean> getInviteUserList() {
            return inviteUserList;
        }

        public static class InviteUserListBean {

            private String account;
            /**
             * A long with no unit fixed here. Turning it into a date needs the unit the source
             * uses.
             */
            private long regTime;

            public void setAccount(String account) {
                this.account = account;
            }

            public void setRegTime(long regTime) {
                this.regTime = regTime;
            }

            public String getAccount() {
                return account;
            }

            public long getRegTime() {
                return regTime;
            }
        }
    }
}
