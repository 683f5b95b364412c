package com.selterel.module.app.fragment;

import app.cache.db.MusicDbManager;
import app.core.base.context.AppContext;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import c.s.c.a.template.TemplateManager;

import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.IAppNotLazyFrameworkService;

/**
 * The framework set-up App.onCreate runs at start: the app's database (the repositories read its
 * session), and the cloud composite (its media uploader and event reporter), which drops every
 * make request until it is set up.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.module.app.fragment.RouterAppNoLazyFramework"), leafType = LeafType.SERVICE)
public class AppNotLazyFrameworkServiceImpl implements IAppNotLazyFrameworkService {

    @Override
    public void init() {
        MusicDbManager.init(AppContext.getContext());
        TemplateManager.getInstance().init();
    }
}
