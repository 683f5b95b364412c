package com.dordeno.dorritro.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Operations' fixed places for templates: each entry puts one template of one group at a list
 * place, optionally only between a start and an end time.
 */
public class TemplateOrderResponse implements Serializable {

    private List<OrderBean> orderList = new ArrayList<>();

    public List<OrderBean> getGroupConfigByGroupCode(String groupCode) {
        List<OrderBean> result = new ArrayList<>();
        if (orderList != null) {
            for (OrderBean bean : orderList) {
                if (bean != null && TextUtils.equals(groupCode, bean.groupCode)) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TemplateOrderResponse && Objects.equals(orderList, ((TemplateOrderResponse) o).orderList);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(orderList);
    }

    public static class OrderBean implements Serializable {
        private String groupCode;
        private String templateCode;
        private int order;
        /** Milliseconds; 0 leaves that side open. */
        private long startTime;
        private long endTime;

        public String getTemplateCode() {
            return templateCode;
        }

        public int getOrder() {
            return order;
        }

        /**
         * An entry counts when it names a template, is within its time window, and is the first
         * entry of the group for that template.
         */
        public static boolean isEffectInGroup(OrderBean bean, List<OrderBean> group) {
            if (bean == null || TextUtils.isEmpty(bean.templateCode)) {
                return false;
            }
            long now = System.currentTimeMillis();
            if ((bean.startTime > 0 && now < bean.startTime) || (bean.endTime > 0 && now > bean.endTime)) {
                return false;
            }
            for (OrderBean other : group) {
                if (other != null && TextUtils.equals(other.templateCode, bean.templateCode)) {
                    return other == bean;
                }
            }
            return true;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof OrderBean)) {
                return false;
            }
            OrderBean other = (OrderBean) o;
            return order == other.order && startTime == other.startTime && endTime == other.endTime
                    && TextUtils.equals(groupCode, other.groupCode) && TextUtils.equals(templateCode, other.templateCode);
        }

        @Override
        public int hashCode() {
            return Objects.hash(groupCode, templateCode, order, startTime, endTime);
        }
    }
}
