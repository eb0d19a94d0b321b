package com.melnonor.gridmak.exit.services;

import com.melnonor.gridmak.Lulli.AppDataBean;

import java.util.ArrayList;

/**
 * Cross-promotion app lists. Only a cross-promotion service fills them, and that service is not
 * rebuilt, so they stay empty and the home menu's more-apps tile opens the store.
 */
public class Common {
    public static ArrayList<AppDataBean> allAppsArrayList = new ArrayList<>();
    public static ArrayList<AppDataBean> withBannersArrayList = new ArrayList<>();
    public static ArrayList<AppDataBean> commonAllAppsArrayList = new ArrayList<>();
    public static ArrayList<AppDataBean> withoutBannersArrayList = new ArrayList<>();
}
