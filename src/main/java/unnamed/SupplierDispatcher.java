/*
 * Action0 that runs one of five calls on the stored argument, chosen by the selector fixed at
 * construction, and returns the result; each case casts the argument to its own type.
 */
package unnamed;

import androidx.camera.camera2.internal.HighSpeedResolver;
import androidx.work.impl.WorkDatabase_Impl;

import com.prilavel.gui.main.conference.view.ConferenceActionsKt;

public final class SupplierDispatcher implements Action0 {
   public final Object argument;
   public final int selector;

   public SupplierDispatcher(Object argument, int selector) {
      this.selector = selector;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      int selector = this.selector;
      Object value = this.argument;
      switch (selector) {
         case 0:
            value = ConferenceActionsKt.dismissSearchDialog((MutableFloatState)value);
            break;
         case 1:
            value = ComposerImpl.N((ComposerImpl)value);
            break;
         case 2:
            value = HighSpeedResolver.d((HighSpeedResolver)value);
            break;
         case 3:
            value = ResultFactory.a((ResultFactory)value);
            break;
         // Selector 4 and any value outside 0 to 3 come here; every call wraps the database in a
         // new WorkDatabaseDao, so no instance is shared between calls.
         default:
            WorkDatabase_Impl database = (WorkDatabase_Impl)value;
            value = new WorkDatabaseDao(database);
      }

      return value;
   }
}
