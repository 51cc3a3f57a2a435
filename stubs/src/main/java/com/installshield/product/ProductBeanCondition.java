// Stand-in for the installer framework's condition on a product bean.
package com.installshield.product;

public abstract class ProductBeanCondition {
    /** 1 = the bean is installed when the condition is true, 2 = when it is false. */
    private int evaluate = 1;
    private ProductBean productBean;

    public int getEvaluate() { return evaluate; }
    public void setEvaluate(int evaluate) { this.evaluate = evaluate; }

    public ProductBean getProductBean() { return productBean; }
    public void setProductBean(ProductBean productBean) { this.productBean = productBean; }

    public abstract boolean evaluateTrueCondition();
    public abstract String defaultName();
    public abstract String describe();

    public boolean evaluate() {
        boolean result = evaluateTrueCondition();
        return evaluate == 2 ? !result : result;
    }

    public void logEvent(Object source, String type, Object message) {
        productBean.logEvent(source, type, message);
    }

    /** The stand-in logs events of every type. */
    public boolean isEventLogged(String type) { return true; }

    public void build(ProductBuilderSupport support) {
    }
}
