// Stand-in for the installer framework's product feature: a product bean the user can choose (active) and
// that the feature panel shows (visible).
package com.installshield.product;

public class ProductFeature extends ProductBean {
    private boolean active = true;
    private boolean visible = true;

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
