/*
 * Looks up the tools framework and update services by interface through ModuleServiceMgr on each
 * call, with no caching here. It also builds a fixed magnitude suffix table once at class load.
 */
package app.apkinfo;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService;
import com.selterel.garvotia.module.service.update.IUpdateService;

import java.util.NavigableMap;
import java.util.TreeMap;

public class ServiceHub {

    /**
     * Keys are powers of 1000, from a thousand to a quintillion, kept in ascending order by
     * TreeMap. A floor lookup therefore returns the largest power not above a value; for example,
     * 2,500,000 gives "M+".
     */
    private static final NavigableMap<Long, String> magnitudeSuffixes = new TreeMap<>();

    static {
        magnitudeSuffixes.put(1_000L, "k+");
        magnitudeSuffixes.put(1_000_000L, "M+");
        magnitudeSuffixes.put(1_000_000_000L, "G+");
        magnitudeSuffixes.put(1_000_000_000_000L, "T+");
        magnitudeSuffixes.put(1_000_000_000_000_000L, "P+");
        magnitudeSuffixes.put(1_000_000_000_000_000_000L, "E+");
    }
    public static IToolsFrameworkService getToolsService() {
        return ModuleServiceMgr.getService(IToolsFrameworkService.class);
    }


    public static IUpdateService getUpdateService() {
        return ModuleServiceMgr.getService(IUpdateService.class);
    }


}
