/*
 * Holds a login response: code and msg around a DataBean with a user record, a token string and
 * two boolean flags. Fields are written only from outside the class. The booleans default to false
 * and the references to null when nothing is filled in.
 */
package com.torrodex.dkaibase.bean;

public class WeChatLoginBean {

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

        /**
         * Null when no user record was filled, so guard getUser() before reading its members.
         */
        private UserBean user;
        /**
         * A plain String with no checks on its form; null when not filled.
         */
        private String token;
        /**
         * Plain booleans, so a missing value reads as false and cannot be told apart from an
         * explicit false.
         */
        private boolean isNewUser;
        private boolean isPhoneBind;

        public UserBean getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        public boolean isNewUser() {
            return isNewUser;
        }

        public boolean isPhoneBind() {
            return isPhoneBind;
        }

        /**
         * User record with several int flags. isBindPhone here is an int and separate from
         * DataBean's boolean isPhoneBind, and nothing keeps the two in step. wxid, qqid and wbid
         * stay null when not filled.
         */
        public static class UserBean {

            private int id;
            private String account;
            private String password;
            private int type;
            private String nickname;
            private int sex;
            private String headImgUrl;
            private String autograph;
            private String email;
            private String phone;
            private int integral;
            private int grade;
            private int isBindEmail;
            private int isBindPhone;
            private int userRole;
            private String source;
            private int isBuy;
            private String wxid;
            private String qqid;
            private String wbid;

            public int getId() {
                return id;
            }

            public String getAccount() {
                return account;
            }

            public String getPassword() {
                return password;
            }

            public int getType() {
                return type;
            }

            public String getNickname() {
                return nickname;
            }

            public int getSex() {
                return sex;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public String getAutograph() {
                return autograph;
            }

            public String getEmail() {
                return email;
            }

            public String getPhone() {
                return phone;
            }

            public int getIntegral() {
                return integral;
            }

            public int getGrade() {
                return grade;
            }

            public int getIsBindEmail() {
                return isBindEmail;
            }

            public int getIsBindPhone() {
                return isBindPhone;
            }

            public int getUserRole() {
                return userRole;
            }

            public String getSource() {
                return source;
            }

            public int getIsBuy() {
                return isBuy;
            }

            public String getWxid() {
                return wxid;
            }

            public String getQqid() {
                return qqid;
            }

            public String getWbid() {
                return wbid;
            }
        }
    }
}
