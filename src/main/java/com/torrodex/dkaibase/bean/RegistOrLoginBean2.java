/*
 * Has the same response shape as RegistOrLoginBean: two flags, a user record and a token. Here
 * autograph is typed as String, and the flags are reached only through isIsNewUser() and
 * isIsPhoneBind(). No field is assigned and there are no setters, so unset flags read false and
 * unset objects read null. The two classes share no supertype besides Object, so a value read as
 * one cannot be passed where the other is expected.
 */
package com.torrodex.dkaibase.bean;

public class RegistOrLoginBean2 {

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
         * These flags have only the isIs-prefixed getters here, whereas RegistOrLoginBean also
         * offers isPhoneBind() and isNewUser().
         */
        private boolean isPhoneBind;
        private boolean isNewUser;
        private UserBean user;
        private String token;

        public UserBean getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        public boolean isIsNewUser() {
            return isNewUser;
        }

        public boolean isIsPhoneBind() {
            return isPhoneBind;
        }

        /**
         * headImgUrl and sex are declared in the opposite order to RegistOrLoginBean's user
         * record; field order has no effect on the getters.
         */
        public static class UserBean {

            private int id;
            private String account;
            private String password;
            private int type;
            private String nickname;
            private String headImgUrl;
            private int sex;
            /**
             * autograph is a String here, so getAutograph() can be used as text without a cast.
             */
            private String autograph;
            private String email;
            private String phone;
            private int integral;
            private int grade;
            private int isBindEmail;
            private int isBindPhone;
            /**
             * userRole, grade and integral are ints with no range checked in this class.
             */
            private int userRole;
            private String source;
            private int isBuy;
            private String wxid;
            private String qqid;
            /**
             * Each of the three id strings is separate, and any of them may be null.
             */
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
