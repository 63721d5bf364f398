/*
 * Robolectric test of the zone rules provider that loads a threetenbp rules file from the app's
 * assets. A missing asset fails with an IllegalStateException naming the file. The real asset,
 * once installed as the global initializer, must give the right fixed offset for one zone and the
 * summer offset for another.
 */
package app.zone.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.zone.ZoneRulesInitializer;

@RunWith(RobolectricTestRunner.class)
public class AssetZoneRulesProviderTest {

  @Test
  public void registersTheRulesOfTheAsset() {
    IllegalStateException missing = assertThrows(IllegalStateException.class,
      () -> new AssetZoneRulesProvider(RuntimeEnvironment.getApplication(), "missing.dat").initializeProviders());
    assertEquals("missing.dat missing from assets", missing.getMessage());

    // threetenbp accepts an initializer only before its zone rules are first used, so this must
    // come before any ZoneId lookup.
    ZoneRulesInitializer.setInitializer(new AssetZoneRulesProvider(RuntimeEnvironment.getApplication(), "TZDB.dat"));
    assertEquals("+08:00", ZoneId.of("Asia/Shanghai").getRules().getOffset(LocalDateTime.of(2026, 1, 1, 0, 0)).getId());
    assertEquals("-04:00", ZoneId.of("America/New_York").getRules().getOffset(LocalDateTime.of(2026, 7, 1, 0, 0)).getId());
  }
}
