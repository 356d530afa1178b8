/*
 * Serializable data holder for a paged message list: one PaginationBean with page counters, plus a
 * list of ListBean entries made only of String fields. Setters store values as given and getters
 * return them unchanged, with no checks or defaults beyond Java's null and 0.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets an instance pass through Java serialization. The nested types implement it too
 * because their instances are fields here, and the assigned list must itself be serializable.
 */
public class MLMessageInfo implements Serializable {

    private PaginationBean pagination;
    /**
     * setList keeps the caller's list reference, so later changes to that list show through
     * getList. The list is null until it is set.
     */
    private List<ListBean> list;

    public PaginationBean getPagination() {
        return pagination;
    }

    public void setPagination(PaginationBean pagination) {
        this.pagination = pagination;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Holds four independent counters, and nothing here derives one from another. Setting
     * totalCount to 45 and perPage to 10 leaves pageCount at 0 until the caller sets it to 5.
     */
    public static class PaginationBean implements Serializable{

        private int totalCount;
        private int pageCount;
        /**
         * The class does not fix whether currentPage counts from 0 or 1. It accepts any int,
         * including values above pageCount.
         */
        private int currentPage;
        private int perPage;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getPerPage() {
            return perPage;
        }

        public void setPerPage(int perPage) {
            this.perPage = perPage;
        }
    }

    /**
     * One message entry. Every field is a String, including messageTime, readTag and messageType,
     * so callers must do any parsing into numbers, dates or flags. An unset field reads as null.
     */
    public static class ListBean implements Serializable{

        /**
         * Nothing here checks messageid for uniqueness within the list.
         */
        private String messageid;
        private String readTag;
        private String title;
        private String messageTime;
        private String messageType;
        /**
         * messageParams is kept as one String; this class does not parse any structure inside it.
         */
        private String messageParams;
        /**
         * userid, username, nickName and avatar sit alongside fromUserid, fromUsername,
         * fromNickName and fromAvatar. The two groups are set separately, and nothing ties them
         * together.
         */
        private String userid;
        private String username;
        private String messageMixid;
        private String eventType;
        /**
         * linkRoute and linkValue are stored as two separate strings; the class neither combines
         * nor validates them.
         */
        private String linkRoute;
        private String linkValue;
        private String fromUserid;
        private String fromUsername;
        private String fromNickName;
        private String avatar;
        private String nickName;
        private String fromAvatar;
        private String content;
        private String originid;

        public String getMessageid() {
            return messageid;
        }

        public void setMessageid(String messageid) {
            this.messageid = messageid;
        }

        public String getReadTag() {
            return readTag;
        }

        public void setReadTag(String readTag) {
            this.readTag = readTag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessageTime() {
            return messageTime;
        }

        public void setMessageTime(String messageTime) {
            this.messageTime = messageTime;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getMessageParams() {
            return messageParams;
        }

        public void setMessageParams(String messageParams) {
            this.messageParams = messageParams;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMessageMixid() {
            return messageMixid;
        }

        public void setMessageMixid(String messageMixid) {
            this.messageMixid = messageMixid;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public String getLinkRoute() {
            return linkRoute;
        }

        public void setLinkRoute(String linkRoute) {
            this.linkRoute = linkRoute;
        }

        public String getLinkValue() {
            return linkValue;
        }

        public void setLinkValue(String linkValue) {
            this.linkValue = linkValue;
        }

        public String getFromUserid() {
            return fromUserid;
        }

        public void setFromUserid(String fromUserid) {
            this.fromUserid = fromUserid;
        }

        public String getFromUsername() {
            return fromUsername;
        }

        public void setFromUsername(String fromUsername) {
            this.fromUsername = fromUsername;
        }

        public String getFromNickName() {
            return fromNickName;
        }

        public void setFromNickName(String fromNickName) {
            this.fromNickName = fromNickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getFromAvatar() {
            return fromAvatar;
        }

        public void setFromAvatar(String fromAvatar) {
            this.fromAvatar = fromAvatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOriginid() {
            return originid;
        }

        /**
         * This setter and the ones above replace the field outright; passing null clears it.
         */
        public void setOriginid(String originid) {
            this.originid = originid;
        }
    }
}
