/*
 * Gathers the latest message for each of ten message categories, from praise and system through
 * wallet, evaluate and sales, into one object. Each category has its own getter and setter that
 * store the LastMessage reference unchanged, so a category with no message stays null.
 */
package com.calneto.linglingbang.model.user;

import com.calneto.linglingbang.model.chat.LastMessage;

public class LastAllTypeMessage {
    /**
     * The fields are independent, so setting one category never touches another. Callers should
     * check a category for null before use, since no default message exists.
     */
    private LastMessage praise;
    private LastMessage system;
    private LastMessage news;
    private LastMessage echo;
    private LastMessage friend;
    private LastMessage service;
    private LastMessage gift;
    private LastMessage wallet;
    private LastMessage evaluate;
    private LastMessage sales;

    public LastMessage getPraise() {
        return praise;
    }

    public void setPraise(LastMessage praise) {
        this.praise = praise;
    }

    public LastMessage getSystem() {
        return system;
    }

    public void setSystem(LastMessage system) {
        this.system = system;
    }

    public LastMessage getNews() {
        return news;
    }

    public void setNews(LastMessage news) {
        this.news = news;
    }

    public LastMessage getEcho() {
        return echo;
    }

    public void setEcho(LastMessage echo) {
        this.echo = echo;
    }

    public LastMessage getFriend() {
        return friend;
    }

    public void setFriend(LastMessage friend) {
        this.friend = friend;
    }

    public LastMessage getService() {
        return service;
    }

    public void setService(LastMessage service) {
        this.service = service;
    }

    public LastMessage getGift() {
        return gift;
    }

    public void setGift(LastMessage gift) {
        this.gift = gift;
    }

    public LastMessage getWallet() {
        return wallet;
    }

    public void setWallet(LastMessage wallet) {
        this.wallet = wallet;
    }

    public LastMessage getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(LastMessage evaluate) {
        this.evaluate = evaluate;
    }

    public LastMessage getSales() {
        return sales;
    }

    public void setSales(LastMessage sales) {
        this.sales = sales;
    }
}
