// Stand-in for the installer framework's product feature: a product bean the user can choose (active, from
// ProductBean) and that the feature panel shows (visible).
package com.installshield.product;

public class ProductFeature extends ProductBean {
    private boolean visible = true;

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
