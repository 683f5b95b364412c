/*
 * Kotlin no-argument function object that, when invoked, passes the captured items list to the
 * activity's startTemplateEditor and returns null, so it can be handed around as a () -> Any?
 * callback.
 */
package app.gallery;

import com.selterel.dorritro.GalleryForVvcActivity;

import java.util.ArrayList;

public final class GalleryListAction implements kotlin.jvm.functions.Function0 {
   public final GalleryForVvcActivity activity;
   public final ArrayList items;

   public GalleryListAction(GalleryForVvcActivity activity, ArrayList items) {
      this.activity = activity;
      this.items = items;
   }

   @Override
   public final Object invoke() {
      this.activity.startTemplateEditor(this.items);
      return (Object)null;
   }
}
