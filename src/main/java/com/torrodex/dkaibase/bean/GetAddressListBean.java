/*
 * Carries an address-list response (code, msg and a list of address entries) so that it and each
 * entry can pass between Android components inside a Parcel. Writing and reading mirror each
 * other. writeToParcel emits code, then msg, then the entry list through writeTypedList, and the
 * protected constructor rebuilds them in that order through each nested CREATOR. The province,
 * city and area getters trim their field in place, so a getter call changes what a later
 * writeToParcel or toString shows.
 */
package com.torrodex.dkaibase.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetAddressListBean implements Parcelable {

    private String code;
    private String msg;
    /**
     * When the list is null, writeTypedList writes a length of -1 and createTypedArrayList reads
     * that back as null. A null list therefore stays null after a round trip instead of becoming
     * an empty list.
     */
    private List<DataBean> data;

    /**
     * Reads must follow writeToParcel's order exactly: code, msg, then data. A parcel has no field
     * names, so reordering either side swaps the values.
     */
    protected GetAddressListBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Android looks up this exact static name to rebuild parceled instances. newArray only
     * allocates the array and leaves every slot null.
     */
    public static final Creator<GetAddressListBean> CREATOR = new Creator<GetAddressListBean>() {
        @Override
        public GetAddressListBean createFromParcel(Parcel in) {
            return new GetAddressListBean(in);
        }

        @Override
        public GetAddressListBean[] newArray(int size) {
            return new GetAddressListBean[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address entry. Its eleven fields cross the parcel as two ints, eight strings and a final
     * int.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private int userId;
        private String userName;
        private String userPhone;
        private String country;
        private String province;
        private String city;
        private String area;
        private String address;
        private String postCode;
        private int isDefault;

        /**
         * Reads the same eleven values in the same order that writeToParcel writes them. A new
         * field must be added at the same position in both methods, or every later value shifts
         * into the wrong field.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            userId = in.readInt();
            userName = in.readString();
            userPhone = in.readString();
            country = in.readString();
            province = in.readString();
            city = in.readString();
            area = in.readString();
            address = in.readString();
            postCode = in.readString();
            isDefault = in.readInt();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getCountry() {
            return country;
        }

        public String getProvince() {
            // Stores the trimmed text back into the field, so it stays trimmed afterwards. For
            // example, " East " becomes "East", and a later parcel write or toString sees "East".
            // Null is returned unchanged.
            if (province!=null){
                province = province.trim();
            }
            return province;
        }

        public String getCity() {
            // Trims in place like getProvince, so city is also written trimmed to a parcel after
            // this call.
            if (city!=null){
                city = city.trim();
            }
            return city;
        }

        public String getArea() {
            // Trims in place like getProvince. The trimmed area is what a later writeToParcel or
            // toString sees.
            if (area!=null){
                area = area.trim();
            }
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getPostCode() {
            return postCode;
        }

        public int getIsDefault() {
            return isDefault;
        }

        @Override
        public int describeContents() {
            // Zero because none of the written values is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(userId);
            dest.writeString(userName);
            dest.writeString(userPhone);
            dest.writeString(country);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(area);
            dest.writeString(address);
            dest.writeString(postCode);
            dest.writeInt(isDefault);
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", userName='" + userName + '\'' +
                    ", userPhone='" + userPhone + '\'' +
                    ", country='" + country + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", area='" + area + '\'' +
                    ", address='" + address + '\'' +
                    ", postCode='" + postCode + '\'' +
                    ", isDefault=" + isDefault +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        // Each entry goes through DataBean.writeToParcel. This must stay last to match the
        // createTypedArrayList read that ends the constructor.
        dest.writeTypedList(data);
    }
}
