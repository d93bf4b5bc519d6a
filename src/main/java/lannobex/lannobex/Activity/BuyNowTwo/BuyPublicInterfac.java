/*
 * Host callbacks for the purchase fragment: finish the host, report a balance.
 */
package lannobex.lannobex.Activity.BuyNowTwo;

public interface BuyPublicInterfac {
    void FinishActivity();//关闭Actiivity

    public interface CourseBuy{
        void Balance(String balance);
    }
}
