/*
 * Two callback contracts: getBargain reports a bargaining result or asks for a dialog to close,
 * and getNet receives course data and live video types.
 */
package lannobex.lannobex.Activity.Extract;

import lannobex.lannobex.Entity.BargainingEntity;

public interface getNetInterface {
    interface getBargain {
        void successBargaining(String name, BargainingEntity.EntityBean entity);

        void cancelDialog();
    }

    interface getNet {
        void CourseClass(String course, int id);

        void liveUrl(String videotype, String liveUrl);
    }
}
