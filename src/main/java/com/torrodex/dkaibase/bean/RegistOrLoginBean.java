/*
 * Models a sign-up-or-login response whose data holds two boolean flags, a user record and a
 * token. The class has no setters and assigns nothing, so missing values read Java defaults: false
 * for the flags and null for the user and token. Compared with RegistBean, its user record adds a
 * head image URL, a source, an isBuy int and three id strings.
 */
package com.torrodex.dkaibase.bean;

public class RegistOrLoginBean {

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

        private boolean isPhoneBind;
        private boolean isNewUser;
        private UserBean user;
        private String token;

        /**
         * isPhoneBind() is the only accessor for the isPhoneBind field here; it returns false when
         * the field was never set.
         */
        public boolean isPhoneBind() {
            return isPhoneBind;
        }

        /**
         * isNewUser() and isIsNewUser() below both read the same field, so either name gives the
         * same answer.
         */
        public boolean isNewUser() {
            return isNewUser;
        }

        public UserBean getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        /**
         * This is a second accessor for isNewUser in the isIs-prefixed form; it must stay in step
         * with isNewUser() because both read one field.
         */
        public boolean isIsNewUser() {
            return isNewUser;
        }

        /**
         * Flags such as isBindEmail, isBindPhone and isBuy are ints, not booleans, so callers
         * compare numbers; this class sets no range on them.
         */
        public static class UserBean {

            private int id;
            private String account;
            private String password;
            private int type;
            private String nickname;
            private int sex;
            private String headImgUrl;
            /**
             * autograph is an Object here but a String in RegistOrLoginBean2, so the two user
             * records differ in this field's type.
             */
            private Object autograph;
            private String email;
            private String phone;
            private int integral;
            private int grade;
            private int isBindEmail;
            private int isBindPhone;
            private int userRole;
            private String source;
            private int isBuy;
            /**
             * wxid, qqid and wbid are independent strings, each null when not filled.
             */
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

            public Object getAutograph() {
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
