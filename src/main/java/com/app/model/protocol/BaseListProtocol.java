/*
 * Adds paging counters (current page, total pages, total entries) plus an image URL and a label to
 * a protocol response. From the two page counters it works out whether the last page has been
 * reached.
 */
package com.app.model.protocol;

/**
 * 具有分页的列表的基类 包含分页参数
 */
public class BaseListProtocol extends BaseProtocol {

	public static final long serialVersionUID = 1L;

	public int current_page = 0;
	public int total_page = 0;
    public int total_entries;
    public String image_url;
    public String label;

    public int getCurrent_page() {
		return current_page;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getLabel() {
		return label;
	}

    public int getTotal_entries() {
        return total_entries;
    }

    public int getTotal_page() {
		return total_page;
	}

    /**
     * True when total_page is 0 (also the default, so an unfilled response counts as last) or
     * current_page equals it; e.g. page 3 of 3 is last, 2 of 3 is not, and 4 of 3 also returns
     * false.
     */
    public boolean isLastPaged() {
        if (total_page == 0 || current_page == total_page) {
            return true;
        }
        return false;
    }

    public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

    public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotal_entries(int total_entries) {
        this.total_entries = total_entries;
    }

    public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

}
