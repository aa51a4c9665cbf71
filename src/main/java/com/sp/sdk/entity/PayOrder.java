/*
 * Mutable purchase result delivered through PayCallback. Every field except status is a string;
 * status defaults to 0 until set.
 */
package com.sp.sdk.entity;

/**
 * 支付订单: status 7 已下单待支付, 1 支付成功, 404 失败。
 */
public class PayOrder {

    private int status;
    private String msg;
    /**
     * Kept as a string, as SPGameController.pay receives the price, with no numeric parsing here.
     */
    private String money;
    private String extendInfo;
    private String productid;
    private String productname;
    private String orderid;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * Used for logging. Every field is printed, and Java string concatenation turns a null string
     * field into null inside the quotes, e.g. msg='null'.
     */
    @Override
    public String toString() {
        return "PayOrder{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", money='" + money + '\'' +
                ", extendInfo='" + extendInfo + '\'' +
                ", productid='" + productid + '\'' +
                ", productname='" + productname + '\'' +
                ", orderid='" + orderid + '\'' +
                '}';
    }
}
