/*
 * Carries a menu response: a list of menu entries plus an int map flag, with plain accessors.
 */
package com.app.baseproduct.model.protocol;

import com.app.baseproduct.model.bean.MenuB;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * ClassName: 菜单列表<br/>
 *
 */
public class MenuP extends BaseProtocol {
    /**
     * As an int field it reads 0 whenever it was never set.
     */
    public int is_map;
    public List<MenuB> menu_config;

    public int getIs_map() {
        return is_map;
    }

    public List<MenuB> getMenu_config() {
        return menu_config;
    }

    public void setIs_map(int is_map) {
        this.is_map = is_map;
    }

    public void setMenu_config(List<MenuB> menu_config) {
        this.menu_config = menu_config;
    }
}
