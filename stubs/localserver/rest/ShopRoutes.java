/*
 * Part of the REST stand-in (RestServer): the shop. Products are added by an admin, here through
 * addProduct (tests and tries call it); users keep their addresses, and orders are made by asking
 * friends to pay (orderBatch). Payment answers unpaid (the booking handlers stay in RestServer):
 * nothing here marks an order paid.
 */
package localserver.rest;

import static localserver.rest.RestServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ShopRoutes {
    static final int PAGE_SIZE = 10;
    /** Order status: 1 waiting for its payer, 2 paid. sendStatus: 1 not sent yet, 2 sent. */
    public static final int UNPAID = 1;
    public static final int PAID = 2;

    public static final class Product {
        public long goodsId;
        public String name;
        public String content;
        public String pic;
        public long price;
    }

    public static final class Address {
        public long id;
        public long uid;
        public String name;
        public String mobile;
        public String address;
    }

    public static final class Order {
        public long id;
        public String orderNum;
        public long uid;
        public long payUid;
        public Product product;
        public Address address;
        public int status = UNPAID;
        public int sendStatus = 1;
        public String logisticsNum;
    }

    private final RestServer server;
    private final Store store;
    public final List<Product> products = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    private long lastId;

    private ShopRoutes(RestServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static void install(RestServer server, Store store) {
        ShopRoutes shop = new ShopRoutes(server, store);
        store.shop = shop;
        server.route("/shop/api/getGoodsList", req -> page(shop.products, req, shop::product));
        server.route("/shop/api/getGoodsInfo", req -> shop.product(shop.productById(req.qLong("id"))));
        server.route("/shop/api/saveAddressInfo", shop::saveAddress);
        server.route("/shop/api/getAddressList", shop::addressList);
        server.route("/paradisebj/api/shop/getPayFriends", shop::payFriends);
        server.route("/shop/api/orderBatch", shop::orderBatch);
        server.route("/shop/api/getOrderList", shop::orderList);
        server.route("/shop/api/getOrderInfo", shop::orderInfo);
    }

    /** Adds a product to the shop, as an admin would; price in fen. */
    public Product addProduct(String name, String content, String pic, long price) {
        synchronized (store) {
            Product p = new Product();
            p.goodsId = ++lastId;
            p.name = name;
            p.content = content;
            p.pic = pic;
            p.price = price;
            products.add(p);
            return p;
        }
    }

    /** An admin sends a paid order out with its tracking number. */
    public void send(Order o, String logisticsNum) {
        synchronized (store) {
            o.sendStatus = 2;
            o.logisticsNum = logisticsNum;
        }
    }

    static <T> List<Object> page(List<T> all, RestServer.Req req, java.util.function.Function<T, Object> bean) throws RestServer.Fail {
        int page = (int) req.qLong("page");
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            list.add(bean.apply(all.get(i)));
        }
        return list;
    }

    private Object product(Product p) {
        return map("goodsId", p.goodsId, "name", p.name, "content", p.content, "pic", p.pic, "price", p.price);
    }

    private Product productById(long id) throws RestServer.Fail {
        for (Product p : products) {
            if (p.goodsId == id) {
                return p;
            }
        }
        throw new RestServer.Fail(1, "商品不存在");
    }

    private Address addressById(long id) throws RestServer.Fail {
        for (Address a : addresses) {
            if (a.id == id) {
                return a;
            }
        }
        throw new RestServer.Fail(1, "地址不存在");
    }

    private Order orderById(long id) throws RestServer.Fail {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        throw new RestServer.Fail(1, "订单不存在");
    }

    private Order newOrder(long uid, long payUid, Product p, Address a) {
        Order o = new Order();
        o.id = ++lastId;
        o.orderNum = String.format("SO%08d", o.id);
        o.uid = uid;
        o.payUid = payUid;
        o.product = p;
        o.address = a;
        orders.add(o);
        return o;
    }

    /** saveAddressInfo {name, mobile, address}. */
    private Object saveAddress(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        String name = req.field("name");
        String mobile = req.field("mobile");
        String address = req.field("address");
        if (name == null || name.isEmpty() || mobile == null || !mobile.matches("^1\\d{10}$") || address == null || address.isEmpty()) {
            throw new RestServer.Fail(1, "收货信息不完整");
        }
        Address a = new Address();
        a.id = ++lastId;
        a.uid = u.uid;
        a.name = name;
        a.mobile = mobile;
        a.address = address;
        addresses.add(a);
        return null;
    }

    private Object addressList(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        List<Object> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.uid == u.uid) {
                list.add(map("id", a.id, "name", a.name, "mobile", a.mobile, "address", a.address));
            }
        }
        return list;
    }

    /** shop/getPayFriends?nickname= : the users of the other sex who may pay for the user, by name. */
    private Object payFriends(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        String name = req.q("nickname") == null ? "" : req.q("nickname");
        List<Object> list = new ArrayList<>();
        for (Store.User other : store.users()) {
            if (other.sex != u.sex && !other.banned && other.nickname != null && other.nickname.contains(name)) {
                list.add(map("uid", other.uid, "imId", other.imId, "yxId", other.yxId, "nickname", other.nickname,
                        "avatar", other.avatar, "onlineState", 0));
            }
        }
        return list;
    }

    /** orderBatch {goodsId, addressId, userList [{uid, imid}]}: one unpaid order per friend asked to pay. */
    private Object orderBatch(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        JsonObject body = req.body.getAsJsonObject();
        Product p = productById(body.get("goodsId").getAsLong());
        Address a = addressById(body.get("addressId").getAsLong());
        if (a.uid != u.uid || body.getAsJsonArray("userList").size() == 0) {
            throw new RestServer.Fail(1, "参数异常");
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("userList")) {
            Store.User payer = store.userByUid(e.getAsJsonObject().get("uid").getAsLong());
            if (payer == null) {
                throw new RestServer.Fail(1, "用户不存在");
            }
            Order o = newOrder(u.uid, payer.uid, p, a);
            list.add(map("orderId", o.id, "payUid", payer.uid, "payImid", payer.imId));
        }
        return list;
    }

    /** getOrderList?sendStatus=&page= : the user's paid orders, not sent (1) or sent (2). */
    private Object orderList(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        int sendStatus = (int) req.qLong("sendStatus");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (o.uid == u.uid && o.status == PAID && o.sendStatus == sendStatus) {
                mine.add(o);
            }
        }
        return page(mine, req, this::order);
    }

    /** getOrderInfo?id= : an order of the user, or one the user was asked to pay. */
    private Object orderInfo(RestServer.Req req) throws RestServer.Fail {
        Store.User u = server.user(req);
        Order o = orderById(req.qLong("id"));
        if (o.uid != u.uid && o.payUid != u.uid) {
            throw new RestServer.Fail(1, "订单不存在");
        }
        Map<String, Object> m = order(o);
        m.put("status", o.status);
        return m;
    }

    private Map<String, Object> order(Order o) {
        return map("id", o.id, "orderNum", o.orderNum, "goodsId", o.product.goodsId, "goodsName", o.product.name,
                "content", o.product.content, "pic", o.product.pic, "price", o.product.price,
                "userName", o.address.name, "mobile", o.address.mobile, "address", o.address.address,
                "logisticsNum", o.logisticsNum);
    }
}
