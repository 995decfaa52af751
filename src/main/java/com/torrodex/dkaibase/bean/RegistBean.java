/*
 * Models a registration response whose data pairs a user record with a token string. Fields are
 * only read through getters and never assigned here. A missing data or user is therefore null, and
 * callers must check each level before reading the token or user fields.
 */
package com.torrodex.dkaibase.bean;

/**
 * code and msg are strings, so status checks against them are string comparisons.
 */
public class RegistBean {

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
         * user and token sit side by side in DataBean; neither is derived from the other here.
         */
        private UserBean user;
        private String token;

        public UserBean getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        /**
         * Most status values, such as type, sex, grade, isBindEmail and isBindPhone, are ints
         * rather than booleans, with no range enforced in this class. password is held as a plain
         * String and returned as is.
         */
        public static class UserBean {

            private int id;
            private String account;
            private String password;
            private int type;
            private String nickname;
            private int sex;
            /**
             * autograph is typed Object here, while RegistOrLoginBean2 types the same field as
             * String.
             */
            private Object autograph;
            private String email;
            private String phone;
            private int integral;
            private int grade;
            private int isBindEmail;
            private int isBindPhone;
            private int userRole;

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
        }
    }
}
