/*
 * Builds fresh Constant objects through the private constructor, bypassing getInstance, to check
 * what Constant reads when it is built: a startup count kept across instances, the stored country
 * code, manifest meta-data and the stored list of excepted apps.
 */
package com.abc.testadmob.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.abc.testadmob.helper.PreferUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A new Constant, as the app makes on its first getInstance. */
	private Constant newConstant() throws Exception {
		// The constructor is private and takes a Context, hence setAccessible; the instance cached
		// by getInstance is left untouched.
		Constructor<Constant> constructor = Constant.class.getDeclaredConstructor(android.content.Context.class);
		constructor.setAccessible(true);
		return constructor.newInstance(app);
	}

	@Test
	public void startupCountGoesUpWithEachNewInstance() throws Exception {
		int first = newConstant().startTime;
		// Each construction raises the count by one: if the first gives 4, the next gives 5.
		assertEquals(first + 1, newConstant().startTime);
	}

	@Test
	public void storedCountryWinsOnlyWhenValid() throws Exception {
		PreferUtils.saveCountryCode(app, "FR");
		assertEquals("FR", newConstant().country);
		PreferUtils.saveCountryCode(app, "FRA");
		// "FRA" fails CountryCodeHelper's check, so the locale's country is used instead of the
		// stored value.
		assertEquals(app.getResources().getConfiguration().locale.getCountry(), newConstant().country);
	}

	@Test
	public void manifestSettingsReachConstant() throws Exception {
		Constant constant = newConstant();
		assertTrue(constant.DEBUG);
		assertTrue(constant.landscape);
		// No TestServer runs in this class, so statUrl keeps its value from the manifest.
		assertEquals("http://127.0.0.1:8765/dian", constant.statUrl);

		// The changed meta-data affects only Constants built after the change.
		Bundle metaData = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		metaData.putBoolean("debug", false);
		metaData.putBoolean("landscape", false);
		ShadowLog.clear();
		constant = newConstant();
		assertFalse(constant.DEBUG);
		assertFalse(constant.landscape);
		// With debug off, construction logs nothing under the lcy tag.
		assertTrue(ShadowLog.getLogsForTag("lcy").isEmpty());
	}

	@Test
	public void exceptAppListBecomesASet() throws Exception {
		// The list is stored as its toString text "[a, b]" and is parsed back into a set.
		PreferUtils.saveString(app, PreferUtils.EXCEPTAPP, "[a, b]");
		assertEquals(new HashSet<>(Arrays.asList("a", "b")), newConstant().exceptappset);
	}
}
