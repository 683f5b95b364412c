package app.gallery;

import com.selterel.dorritro.GalleryForVvcActivity;

import java.util.ArrayList;

public final class GalleryListAction implements j.l2.u.a_2 {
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
