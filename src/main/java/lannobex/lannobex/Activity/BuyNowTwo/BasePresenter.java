/*
 * Declares one callback that passes an account balance as text.
 */
package lannobex.lannobex.Activity.BuyNowTwo;

public interface BasePresenter {

    void setBalance(String balance);

}
