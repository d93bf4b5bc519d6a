/*
 * View contract that receives a presenter typed as BuyPublicFragment or a subclass.
 */
package lannobex.lannobex.Activity.BuyNowTwo;

public interface BaseView<T extends BuyPublicFragment> {
    void setPresenter(T presenter);
}
