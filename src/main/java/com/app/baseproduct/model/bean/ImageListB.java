package com.app.baseproduct.model.bean;

import java.io.Serializable;

public class ImageListB implements Serializable {
}
