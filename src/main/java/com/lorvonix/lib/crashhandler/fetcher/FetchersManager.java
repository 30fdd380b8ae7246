/*
 * Maps each ReportItemType to the fetcher that supplies its report value. A static block registers
 * four built-in fetchers once into a shared map, and every new FetchersManager copies that map, so
 * addFetcher changes only that instance while the fetcher objects themselves are shared.
 * Registration is driven by annotations: a fetcher class must carry @Fetcher, and the @Fetch on
 * its fetch(ReportItemType) method lists the types it answers.
 */
package com.lorvonix.lib.crashhandler.fetcher;

import com.lorvonix.lib.crashhandler.fetcher.impl.AppEnvironmentFetcher;
import com.lorvonix.lib.crashhandler.fetcher.impl.DeviceEnvironmentFetcher;
import com.lorvonix.lib.crashhandler.fetcher.impl.ReportBaseFetcher;
import com.lorvonix.lib.crashhandler.fetcher.impl.SystemEnvironmentFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;

import java.util.HashMap;

public class FetchersManager {

    private HashMap<ReportItemType, IReportItemFetcher> fetcherHashMap;
    private static HashMap<ReportItemType, IReportItemFetcher> staticFetcherHashMap;

    //初始化一些通用的ItemFetcher
    static{

        staticFetcherHashMap = new HashMap<ReportItemType, IReportItemFetcher>();

        addFetcherToMap(new ReportBaseFetcher(), staticFetcherHashMap);
        addFetcherToMap(new DeviceEnvironmentFetcher(), staticFetcherHashMap);
        addFetcherToMap(new SystemEnvironmentFetcher(), staticFetcherHashMap);
        // Guarded on its own so an exception while building this fetcher still leaves the other
        // three registered.
        try{
            addFetcherToMap(new AppEnvironmentFetcher(), staticFetcherHashMap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 复制一份通用的ItemFetcher，之后的添加不影响staticFetcherHashMap
     */
    public FetchersManager() {
        fetcherHashMap = new HashMap<ReportItemType, IReportItemFetcher>();
        fetcherHashMap.putAll(staticFetcherHashMap);
    }

    public IReportItemFetcher getFetcher(ReportItemType itemType) {
        IReportItemFetcher rs = fetcherHashMap.get(itemType);
        if (rs == null) {

            //未注册的类型返回空字符串
            rs = new IReportItemFetcher() {
                @Override
                public String fetch(ReportItemType type) {
                    return "";
                }
            };
        }
        return rs;
    }

    public static void addFetcherToMap(
            IReportItemFetcher fetcher,
            HashMap<ReportItemType, IReportItemFetcher> m) {
        if (m != null) {

            // Classes without @Fetcher are skipped silently; both annotations must be retained at
            // runtime for reflection to see them.
            Fetcher fr = fetcher.getClass().getAnnotation(Fetcher.class);
            if (fr == null) {
                return;
            }

            try {
                Fetch fetchAnnotation = fetcher.getClass()
                        .getMethod("fetch", ReportItemType.class)
                        .getAnnotation(Fetch.class);

                // Each listed type maps to this fetcher and overwrites any earlier entry, so among
                // the static fetchers the later-registered one wins for a shared type.
                for (ReportItemType item : fetchAnnotation.value()) {
                    m.put(item, fetcher);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public void addFetcher(IReportItemFetcher fetcher) {
        addFetcherToMap(fetcher, fetcherHashMap);
    }

}
