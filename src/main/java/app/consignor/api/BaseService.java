/*
 * Common base for the service singletons. The constructor builds one LogisticsDbHelper from the
 * application instance, and subclasses reach it only through the synchronized getProvider.
 */
package app.consignor.api;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.model.provider.LogisticsDbHelper;

public class BaseService {
    private LogisticsDbHelper provider;

    protected BaseService() {
        this.provider = new LogisticsDbHelper(LogisticsConsignorApplication.getInstance());
    }

    protected synchronized LogisticsDbHelper getProvider(){
        return this.provider;
    }
}
