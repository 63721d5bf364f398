/*
 * Loads time-zone rules from a bundled asset file and registers them as a threeten zone rules
 * provider when the library runs this initializer.
 */
package app.zone.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

final class AssetZoneRulesProvider extends ZoneRulesInitializer
{

    private final Context context;
    private final String assetPath;

    AssetZoneRulesProvider(Context context, String assetPath)
    {
        this.context = context;
        this.assetPath = assetPath;
    }

    @Override
    protected void initializeProviders()
    {
        InputStream is = null;
        TzdbZoneRulesProvider provider;
        try
        {
            is = context.getAssets().open(assetPath);
            // The provider reads the stream while it is still open; the finally block closes it
            // only afterwards.
            provider = new TzdbZoneRulesProvider(is);
        }
        catch (IOException e)
        {
            // A missing or unreadable asset makes initialization fail instead of leaving no zone
            // rules.
            throw new IllegalStateException(assetPath + " missing from assets", e);
        }
        finally
        {
            if (is != null) try
            {
                is.close();
            }
            catch (IOException ignored)
            {
            }
        }
        // Reached only when loading succeeded, since the catch block rethrows.
        ZoneRulesProvider.registerProvider(provider);
    }
}
