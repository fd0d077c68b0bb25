/*
 * Declares the message-center reply, whose only content of its own is the nested MsgItem bean.
 * MsgItem has getters but no setters.
 */
package com.pribevan.creditcard.butler.model;

import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

/**
 * 消息中心: only the message item is used.
 */
public class RespMsgModel extends BaseResponseModel {

    /**
     * A message; isRead and isTop are "1" for read and pinned.
     */
    public static class MsgItem {

        private String title;
        private String time;
        private String content;
        /**
         * isRead and isTop are flags held as text, so test them with "1".equals(...). Any other
         * value is not "1".
         */
        private String isRead;
        private String isTop;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getIsTop() {
            return isTop;
        }
    }
}
