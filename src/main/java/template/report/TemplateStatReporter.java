/*
 * Sends three material-detail display events through an injected EventSender. Each report method
 * builds a fresh string map holding the template model's value under "type" and the brand group id
 * under "category". The two per-item events also carry the ttid as decimal text. The map is then
 * passed to the sender under a fixed event id.
 */
package template.report;

import com.dordeno.mobile.platform.template.TemplateModel;

import java.util.HashMap;

public class TemplateStatReporter {
    public interface EventSender {
        void send(String eventId, HashMap<String, String> event);
    }

    private EventSender eventSender;

    /**
     * The sender is stored without a null check, so a null sender throws NullPointerException at
     * the first report.
     */
    public TemplateStatReporter(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    public void reportCategoryShow(TemplateModel templateModel, String brandGroupId) {
        HashMap<String, String> event = new HashMap<>();
        event.put("type", templateModel.getValue());
        event.put("category", brandGroupId);
        eventSender.send("Material_Category_Detail_Show", event);
    }

    /**
     * This method uses the same keys as reportVeMaterialShow and differs only in the event id; for
     * example, ttid 42 is sent as "42".
     */
    public void reportTtidShow(TemplateModel templateModel, long ttid, String brandGroupId) {
        HashMap<String, String> event = new HashMap<>();
        event.put("type", templateModel.getValue());
        event.put("ttid", String.valueOf(ttid));
        event.put("category", brandGroupId);
        eventSender.send("Material_Ttid_Detail_Show", event);
    }

    public void reportVeMaterialShow(TemplateModel templateModel, long ttid, String brandGroupId) {
        HashMap<String, String> event = new HashMap<>();
        event.put("type", templateModel.getValue());
        event.put("ttid", String.valueOf(ttid));
        event.put("category", brandGroupId);
        eventSender.send("VE_Material_Detail_Show", event);
    }
}
