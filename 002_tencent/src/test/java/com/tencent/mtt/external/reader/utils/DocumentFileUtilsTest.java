package com.tencent.mtt.external.reader.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DocumentFileUtilsTest {

	private static final byte[] PLUGIN = { 'd', 'e', 'x', 0, 1, 2 };
	private static final byte[] OLD = { 'o', 'l', 'd' };

	private Context context;
	private File cacheFile;

	@Before
	public void packageWithPlugin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final File apk = new File(app.getCacheDir(), "app.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/plugins/docx"));
		zip.write(PLUGIN);
		zip.close();
		context = new ContextWrapper(app) {
			@Override
			public String getPackageCodePath() {
				return apk.getPath();
			}
		};
		cacheFile = new File(DocumentFileUtils.getPluginCacheDir(context), "docx.dex");
		Files.write(cacheFile.toPath(), OLD);
	}

	@Test
	public void supportedListFollowsTheFeatureMask() {
		assertEquals(Arrays.asList("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "epub", "chm",
				"rtf", "csv", "xlsm"), DocumentFileUtils.SUPPORTED_EXTENSIONS);
		assertFalse(DocumentFileUtils.isSupportedFileType("ofd"));
		assertFalse(DocumentFileUtils.isSupportedFileType("dwg"));
	}

	@Test
	public void extensionChecksAndCachedTypeAreCaseBlind() {
		assertTrue(DocumentFileUtils.isWordExtension("RTF"));
		assertTrue(DocumentFileUtils.isExcelExtension("Xlsm"));
		assertTrue(DocumentFileUtils.isPptExtension("PPTX"));
		assertTrue(DocumentFileUtils.isTxtExtension("TXT"));
		assertFalse(DocumentFileUtils.isWordExtension("xls"));
		assertTrue(DocumentFileUtils.isCachedType("EPUB"));
		assertFalse(DocumentFileUtils.isCachedType("DWG"));
		assertFalse(DocumentFileUtils.isCachedType(""));
	}

	@Test
	public void validNameIsShortPlainAndNotChinese() {
		assertTrue(DocumentFileUtils.isValidName("Docx2"));
		assertFalse(DocumentFileUtils.isValidName("abcdefghijk"));
		assertFalse(DocumentFileUtils.isValidName("a_b"));
		assertFalse(DocumentFileUtils.isValidName("a\tb"));
		assertFalse(DocumentFileUtils.isValidName("文档"));
	}

	@Test
	public void installJobsPutThePluginIntoTheCacheFileAndReplaceAnOldOneWhenAsked() throws Exception {
		DocumentFileUtils.installFileFromContext(context, "docx", cacheFile, false);
		assertArrayEquals(OLD, Files.readAllBytes(cacheFile.toPath()));
		DocumentFileUtils.installFileFromContext(context, "docx", cacheFile, true);
		assertArrayEquals(PLUGIN, Files.readAllBytes(cacheFile.toPath()));
		assertArrayEquals(PLUGIN, Files.readAllBytes(new File(PluginFileUtils.getPluginDir(), "docx").toPath()));

		Files.write(cacheFile.toPath(), OLD);
		DocumentFileUtils.installFile("docx", cacheFile, true);
		assertArrayEquals(PLUGIN, Files.readAllBytes(cacheFile.toPath()));

		Files.write(cacheFile.toPath(), OLD);
		DocumentFileUtils.reinstallFile(context, "docx", cacheFile, true);
		assertArrayEquals(PLUGIN, Files.readAllBytes(cacheFile.toPath()));
		File absent = new File(cacheFile.getParent(), "absent.dex");
		DocumentFileUtils.reinstallFile(context, "docx", absent, true);
		assertArrayEquals(PLUGIN, Files.readAllBytes(absent.toPath()));
	}

	@Test(expected = FileNotFoundException.class)
	public void aTypeThatIsNotPackagedIsNotFound() throws Exception {
		DocumentFileUtils.reinstallFile(context, "xlsx", new File(cacheFile.getParent(), "xlsx.dex"), true);
	}
}
