/*
 * Holds one event: its level string and an ActionRecord built from category and action. The
 * with-methods and addParams add string pairs to that record before send hands it to
 * StatisticManager, and each builder returns the same instance, so calls chain.
 */
package com.galdenix.android.statistic.model;

import com.welnetra.analytic.common.StatisticManager;
import com.welnetra.analytic.common.impl.ActionRecord;
import com.galdenix.android.statistic.StatisticReporter;

import java.util.Map;

/**
 * 事件追踪对象
 */
public class StatisticEvent {
    public static final String EVENT_LEVEL_CORE = "EVENT_LEVEL_CORE";
    public static final String EVENT_LEVEL_BUSINESS = "EVENT_LEVEL_BUSINESS";
    public static final String EVENT_LEVEL_COMMON = "EVENT_LEVEL_COMMON";

    private String eventLevel;
    public ActionRecord info;

    public StatisticEvent(String eventLevel, String category, String action) {
        this.eventLevel = eventLevel;
        this.info = new ActionRecord(category, action);
    }

    public static StatisticEvent create(String eventLevel, String category, String action) {
        return new StatisticEvent(eventLevel, category, action);
    }

    public StatisticEvent addParams(Map<String, String> params) {
        this.info.putAll(params);
        return this;
    }

    public StatisticEvent withCode(String code) {
        info.put("code", code);
        return this;
    }

    public StatisticEvent withMsg(String msg) {
        info.put("msg", msg);
        return this;
    }

    public StatisticEvent send() {
        // A null level returns here without recording, because a switch on a null String would
        // throw a NullPointerException.
        if(this.eventLevel == null) {
            return this;
        }
        String className;
        switch (this.eventLevel) {
            case EVENT_LEVEL_CORE:
                className = EVCoreData.class.getName();
                break;
            case EVENT_LEVEL_BUSINESS:
                className = EVBusinessData.class.getName();
                // Business events also set force roll on the record before it is stored in
                // EVBusinessData.
                info.setForceRoll(true);
                break;
            case EVENT_LEVEL_COMMON:
                className = EVProductData.class.getName();
                break;
            // Any unknown level is stored the same way as a common one, in EVProductData.
            default:
                className = EVProductData.class.getName();
        }
        // Exceptions from recording are logged through StatisticReporter.logError, so send does
        // not throw them to its callers.
        try {
            StatisticManager.getInstance().recordInfo(className, this.info);
        } catch (Exception e) {
            StatisticReporter.logError(e);
        }
        return this;
    }
}
