/*
 * Tests archive browsing and extraction over a small zip built as a .docx, plus the zlib-wrapped
 * bitmap decoder. Before each test, a fresh archive is made with four members, one larger than a
 * single extraction chunk. Members are listed as a tree with synthesized folder nodes, opened by
 * path, and extracted to a folder or to a registered temp file. Temp files are tracked through the
 * static TempFileManager.tempPath and removed when the archive is released.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ArchiveEntryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sizes and contents are checked byte for byte after extraction.
	 */
	static final byte[] DOCUMENT = "<w:document/>".getBytes(StandardCharsets.UTF_8);
	/** More than the 512 KiB that extraction copies at a time. */
	static final byte[] VIDEO = new byte[600000];
	ArchiveFile archive;

	@Before
	public void makeArchive() throws IOException {
		// Makes Robolectric report 100000 total, free and available blocks for external storage
		// during each test.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		archive = new ArchiveFile(ZipReaderTest.zip(tmp.newFile("a.docx"), StandardCharsets.UTF_8,
				"[Content_Types].xml", "<Types/>".getBytes(), "word/document.xml", DOCUMENT,
				"word/media/image1.png", new byte[] { 1, 2, 3 }, "word/media/video.bin", VIDEO));
	}

	static List<String> names(List<FileNode> nodes) {
		List<String> names = new ArrayList<>();
		for (FileNode node : nodes)
			names.add(node.getName());
		return names;
	}

	@Test
	public void browsesAndExtractsTheMembers() throws IOException {
		List<FileNode> root = AbstractArchiveEntry.listChildren(archive);
		// The root holds only top-level names; "word/" is a folder node built from the member
		// paths.
		assertEquals(Arrays.asList("[Content_Types].xml", "word/"), names(root));
		assertEquals(Arrays.asList("word/document.xml", "word/media/"), names(root.get(1).listChildren()));

		FileNode document = AbstractArchiveEntry.open(archive, "word/document.xml");
		assertTrue(document.exists());
		// Dot-dot segments are resolved, so this path names the same document member.
		assertTrue(AbstractArchiveEntry.open(archive, "word/../word/media/../document.xml").exists());
		assertEquals(DOCUMENT.length, document.size());
		File folder = tmp.newFolder();
		// A 0 result means success, and the member is written under the folder with its relative
		// path kept.
		assertEquals(0, document.extract(folder.getPath()));
		assertArrayEquals(DOCUMENT, Files.readAllBytes(new File(folder, "word/document.xml").toPath()));
	}

	@Test
	public void extractsToATempFileThatReleaseDeletes() throws IOException {
		// tempPath is static, so it is pointed at a per-test folder before any temp extraction.
		TempFileManager.tempPath = tmp.newFolder().getPath();
		File temp = AbstractArchiveEntry.open(archive, "word/document.xml").extractToTemp();
		assertTrue(TempFileManager.isRegistered(temp));
		assertEquals(DOCUMENT.length, new TempFileManager().load(temp.getPath()).size());
		// an entry paused and resumed before its extraction copies every chunk
		FileNode video = AbstractArchiveEntry.open(archive, "word/media/video.bin");
		video.setOpen(false);
		video.setOpen(true);
		assertEquals(VIDEO.length, video.extractToTemp().length());
		// Releasing the archive deletes the temp files it registered, including the one extracted
		// first.
		ArchiveEntry.releaseArchive(archive);
		assertFalse(temp.exists());
	}

	@Test
	public void refusesAnEntryThatClimbsOutOfTheFolder() throws IOException {
		File folder = tmp.newFolder();
		File outside = tmp.newFolder();
		Files.createSymbolicLink(new File(folder, "word").toPath(), outside.toPath());
		// "word" inside the target is a link to a folder outside it. Extraction returns 11 and
		// writes nothing through the link.
		assertEquals(11, AbstractArchiveEntry.open(archive, "word/document.xml").extract(folder.getPath()));
		assertEquals(0, outside.list().length);
	}

	@Test
	public void deflateBitmapDecoderInflatesAPngAndScalesItDown() throws IOException {
		Bitmap red = Bitmap.createBitmap(1000, 4, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream zlib = new ByteArrayOutputStream();
		// Two junk bytes precede the zlib stream. The start offset of 2 skips them, and the end
		// offset is the full length.
		zlib.write(new byte[] { 9, 9 });
		try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DeflateBitmapDecoder decoder = new DeflateBitmapDecoder();
		decoder.start = 2;
		decoder.end = zlib.size();
		Bitmap bitmap = decoder.decode(zlib.toByteArray());
		// The 1000-pixel-wide PNG comes back at half width, 500, still red in the middle.
		assertEquals(500, bitmap.getWidth());
		assertEquals(Color.RED, bitmap.getPixel(250, 1));
	}
}
