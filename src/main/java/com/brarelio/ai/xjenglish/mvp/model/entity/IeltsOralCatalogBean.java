package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * The catalogue of the IELTS speaking course: its menu of units.
 */
public class IeltsOralCatalogBean {

    private List<MenuBean> menu;

    public List<MenuBean> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }
}
