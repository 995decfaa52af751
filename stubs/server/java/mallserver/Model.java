package mallserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mall server's data: the seed catalogue (read from seed.json with Gson, so the field names
 * here are the file's keys) and the in-memory state built up by requests.
 */
final class Model {

    private Model() {
    }

    /** The whole seed file. */
    static class Seed {
        List<Category> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Advert> adverts = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        List<Area> areas = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Express> express = new ArrayList<>();
        List<ServiceDealer> serviceDealers = new ArrayList<>();
    }

    static class Category {
        int id;
        String categoryName, categoryImgUrl;
    }

    static class Attribute {
        int keyId;
        String keyName;
        int valueId;
        String valueName;
    }

    /** Group-buy terms; start and end are hours from server start. */
    static class SpellGroup {
        int gid;
        double oldPrice, groupPrice, dealOldPrice, dealGroupPrice;
        int successGroupNum, joinGroupNum, startHours, endHours;
        transient String startTime, endTime;
    }

    /** Daily deal; limitNum is the deal's quota and saleCount what is sold of it. */
    static class Special {
        int sid, specialPrice, startHours, endHours, qty, limitNum, saleCount;
        transient String startTime, endTime;
    }

    /** One variant; variants of one product share the spu. */
    static class Product {
        int id;
        String spu, title, subTitle, description;
        int categoryId;
        List<String> labels = new ArrayList<>();
        double originalPrice, nowPrice, dealPrice;
        int qty, status, isInstall;
        double installRate;
        String shipRemind;
        List<String> imgs = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        List<Attribute> attributes = new ArrayList<>();
        SpellGroup spellGroup;
        Special special;
    }

    static class Advert {
        String pages, positions, name, imgUrl;
        int type;
        String links;
    }

    static class Store {
        int id;
        String sname, scity, saddress, sphone, beginBusiness, endBusiness;
        double longitude, latitude;
    }

    static class Area {
        int id;
        String regionName;
        int level, parentId;
    }

    /** A coupon kind; couponType 1 = spend fullAmount, get offer off. useType 1 all goods, 2 useIds. */
    static class Coupon {
        String couponCode, couponName, couponDescription;
        int couponType;
        double fullAmount, offer;
        int useType;
        String useIds, excludeProductIds;
        int startDays, endDays;
        transient String startTime, endTime;
    }

    static class Express {
        String id, shippingName, shippingDesc, shippingType, shippingUrl, shippingLogoUrl;
        int isDefShipping;
    }

    static class ServiceDealer {
        int id;
        String company, uname, uphone, province, city, area, address;
    }

    // ---- state ----

    static class User {
        int id;
        String account, phone, password, payPassword, nickname;
        int sex;
        String headImgUrl = "";
        int userRole = 1;
        String wxid;
        long regTime;
        int invitedBy;
        double balance;
        final List<UserCoupon> coupons = new ArrayList<>();
        final Map<Integer, Long> favourites = new LinkedHashMap<>();
        final List<Address> addresses = new ArrayList<>();
        final List<CartItem> cart = new ArrayList<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        final Map<Integer, Invoice> invoices = new LinkedHashMap<>();
    }

    static class UserCoupon {
        Coupon coupon;
        boolean used;
    }

    static class Address {
        int id, userId;
        String userName, userPhone, country, province, city, area, address, postCode;
        int isDefault;
    }

    static class CartItem {
        int id, pid, qty, install;
    }

    /** Both body classes' invoice shapes; invoiceRiseType 0 none, 1 personal, 2 company. */
    static class Invoice {
        int invoiceRiseType;
        String personalName, companyName, taxpayerNumber;
    }

    static class OrderLine {
        int id, pid, qty;
        double price;
        int install;
        double installFee;
        String title, imgUrl, attributes;
        Map<String, String> attributesMap = new LinkedHashMap<>();
    }

    /** status 0 to pay, 1 to ship, 3 to receive, 4 done; serviceStatus 0 to do, 1 to rate, 2 done. */
    static class Order {
        int id, userId;
        String orderNumber;
        int status;
        String createTime, paymentTime, finishTime;
        int paymentMethod, shippingMethods;
        String shippingCode;
        double offer, installFee, total;
        String userMsg, source, orderType;
        int actId;
        String couponCode;
        Address address;
        Invoice invoice;
        int serviceDealerId, serviceStatus;
        Integer serviceScore;
        String serviceComment;
        final List<OrderLine> lines = new ArrayList<>();
    }

    static class Recharge {
        String recordId;
        int userId;
        double amount;
        int paymentMethod;
        boolean paid;
    }
}
