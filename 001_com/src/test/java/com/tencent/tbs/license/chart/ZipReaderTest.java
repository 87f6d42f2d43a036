/*
 * Builds zip archives three ways and reads them back through ArchiveReader, comparing entry names,
 * CRCs and contents. The archives come from java.util.zip, from zip4j, or byte by byte through a
 * ByteBuffer. Several tests cut an archive just before its first central directory header, so the
 * reader has to find entries from their local headers and data descriptors alone. Encrypted
 * entries are read with the right and a wrong password. ZipEntryWriter output is checked field by
 * field and read back by java.util.zip.ZipFile.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * 31 characters repeated 200 times give 6200 ASCII bytes, more than one read buffer and
	 * compressible when deflated.
	 */
	static final byte[] TEXT = "The zip stack reads this line. ".repeat(200).getBytes(StandardCharsets.UTF_8);

	/** Writes entries with java.util.zip: a null method deflates, otherwise the entry is stored. */
	static File zip(File file, Charset names, Object... nameAndData) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file), names)) {
			for (int i = 0; i < nameAndData.length; i += 2) {
				java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry((String) nameAndData[i]);
				byte[] data = (byte[]) nameAndData[i + 1];
				// java.util.zip needs the size and CRC of a stored entry before its data, so they
				// are set here; deflated entries get theirs in a data descriptor after the data.
				if (((String) nameAndData[i]).startsWith("stored")) {
					CRC32 crc = new CRC32();
					crc.update(data);
					entry.setMethod(java.util.zip.ZipEntry.STORED);
					entry.setSize(data.length);
					entry.setCrc(crc.getValue());
				}
				out.putNextEntry(entry);
				out.write(data);
				out.closeEntry();
			}
		}
		return file;
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 777 is odd, so reads seldom line up with block boundaries; the loop stops at the first
		// count that is not positive.
		byte[] buffer = new byte[777];
		for (int count; (count = in.read(buffer)) > 0;)
			out.write(buffer, 0, count);
		in.close();
		return out.toByteArray();
	}

	static long crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}

	@Test
	public void docxPackageListsAndReadsItsDocumentPart() throws IOException {
		byte[] document = ("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
				+ "<w:body><w:p><w:r><w:t>Hello</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8);
		// The parts of a minimal docx package; only word/document.xml is read back.
		File docx = zip(tmp.newFile("a.docx"), StandardCharsets.UTF_8, "[Content_Types].xml", "<Types/>".getBytes(),
				"_rels/.rels", "<Relationships/>".getBytes(), "word/document.xml", document,
				"word/_rels/document.xml.rels", "<Relationships/>".getBytes(), "docProps/core.xml", "<cp/>".getBytes());
		ArchiveReader reader = new ArchiveReader(docx);
		assertTrue(reader.containsItem("word/document.xml"));
		// the descriptor bit, beside the UTF-8 name bit
		assertTrue(reader.getItem("word/document.xml").hasDataDescriptor());
		assertArrayEquals(document, read(reader.openItemStream("word/document.xml")));
	}

	@Test
	public void readsStoredDeflatedDescriptorAndGbkEntriesWithTheirCrc() throws IOException {
		// Names are encoded in GBK, so the Chinese path is written without the UTF-8 flag, and the
		// reader must still return it intact.
		File file = zip(tmp.newFile(), Charset.forName("GBK"), "stored.txt", TEXT, "deflated.txt", TEXT,
				"目录/名字.txt", "中文内容".getBytes(StandardCharsets.UTF_8));
		ArchiveReader reader = new ArchiveReader(file);
		List<String> names = new ArrayList<>();
		for (ZipEntry item : reader.getItems()) {
			names.add(item.getPath());
			// The CRC recorded for each entry must equal the CRC of what is read back, for stored
			// and deflated data alike.
			assertEquals(item.getPath(), item.getCrcValue(), crc(read(reader.openItemStream(item.getPath()))));
		}
		assertEquals(Arrays.asList("stored.txt", "deflated.txt", "目录/名字.txt"), names);
		assertArrayEquals(TEXT, read(reader.openItemStream("stored.txt")));
		assertArrayEquals("中文内容".getBytes(StandardCharsets.UTF_8), read(reader.openItemStream("目录/名字.txt")));
		// single-byte reads of a deflated entry end with the entry
		InputStream in = reader.openItemStream("deflated.txt");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The size check ends the loop once one byte too many has come, so a stream that never
		// ends fails the comparison instead of hanging.
		for (int b; (b = in.read()) >= 0 && bytes.size() <= TEXT.length;)
			bytes.write(b);
		assertArrayEquals(TEXT, bytes.toByteArray());
	}

	@Test
	public void archiveWithoutEndRecordIsReadFromItsLocalHeaders() throws IOException {
		byte[] whole = Files.readAllBytes(zip(tmp.newFile(), StandardCharsets.UTF_8, "stored/", new byte[0],
				"deflated.txt", TEXT).toPath());
		int central = 0;
		// Finds the first central directory header, signature PK 1 2; from there on everything is
		// cut away, the end record included.
		while (!(whole[central] == 'P' && whole[central + 1] == 'K' && whole[central + 2] == 1 && whole[central + 3] == 2))
			central++;
		File cut = tmp.newFile();
		Files.write(cut.toPath(), Arrays.copyOf(whole, central));
		ArchiveReader reader = new ArchiveReader(cut);
		assertTrue(reader.containsItem("stored/"));
		assertArrayEquals(TEXT, read(reader.openItemStream("deflated.txt")));
	}

	@Test
	public void cutZip4jArchiveWithDescriptorsListsEveryEntry() throws IOException {
		File file = new File(tmp.getRoot(), "zip4j.zip");
		// Each pass opens the same file again, so the second entry is appended to the archive the
		// first pass wrote.
		for (String name : new String[] { "a.txt", "b.txt" }) {
			// stored with a known size: bit 3 set, and the sizes in the local header as well
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(CompressionMethod.STORE);
			parameters.setEntrySize(TEXT.length);
			parameters.setFileNameInZip(name);
			new net.lingala.zip4j.ZipFile(file).addStream(new ByteArrayInputStream(TEXT), parameters);
		}
		byte[] whole = Files.readAllBytes(file.toPath());
		File cut = tmp.newFile();
		// ISO-8859-1 maps each byte to one char, so the string index of the central header
		// signature is the byte offset to cut at.
		Files.write(cut.toPath(), Arrays.copyOf(whole, new String(whole, StandardCharsets.ISO_8859_1).indexOf("PK\1\2")));
		assertEquals(2, new ArchiveReader(cut).getItems().size());
	}

	@Test
	public void cutArchiveWithAShortTailAfterAnEntryKeepsTheNextEntry() throws IOException {
		File file = new File(tmp.getRoot(), "short.zip");
		for (int size : new int[] { 1533, 40 }) {
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(CompressionMethod.STORE);
			parameters.setEntrySize(size);
			parameters.setFileNameInZip(size == 40 ? "two.txt" : "one.txt");
			new net.lingala.zip4j.ZipFile(file).addStream(new ByteArrayInputStream(Arrays.copyOf(TEXT, size)), parameters);
		}
		byte[] whole = Files.readAllBytes(file.toPath());
		File cut = tmp.newFile();
		Files.write(cut.toPath(), Arrays.copyOf(whole, new String(whole, StandardCharsets.ISO_8859_1).indexOf("PK\1\2")));
		assertArrayEquals(Arrays.copyOf(TEXT, 40), read(new ArchiveReader(cut).openItemStream("two.txt")));
	}

	@Test
	public void cutArchiveWithADescriptorAcrossTwoScanWindowsKeepsTheNextEntry() throws IOException {
		// the first entry's data is 254 bytes past a multiple of 256, so its descriptor's signature
		// starts 2 bytes before the end of a 256-byte scan window
		Random random = new Random(1);
		byte[] first, whole;
		String text;
		int n = 200;
		// The first entry grows by one random byte per try, starting at 200. Random data deflates
		// to a length that can't be foreseen, so archives are rebuilt until the descriptor lands
		// where wanted.
		do {
			first = new byte[n++];
			random.nextBytes(first);
			whole = Files.readAllBytes(zip(tmp.newFile(), StandardCharsets.UTF_8, "one.bin", first, "two.txt", Arrays.copyOf(TEXT, 30)).toPath());
			text = new String(whole, StandardCharsets.ISO_8859_1);
		} while ((text.indexOf("PK\7\b") - 30 - "one.bin".length()) % 256 != 254);
		File cut = tmp.newFile();
		Files.write(cut.toPath(), Arrays.copyOf(whole, text.indexOf("PK\1\2")));
		ArchiveReader reader = new ArchiveReader(cut);
		assertEquals(2, reader.getItems().size());
		assertArrayEquals(first, read(reader.openItemStream("one.bin")));
	}

	@Test
	public void zip64ExtraLeavesSizesThatAreNotSaturated() throws IOException {
		byte[] data = new byte[65535];
		new Random(1).nextBytes(data);
		byte[] name = "big.bin".getBytes(StandardCharsets.UTF_8);
		ByteBuffer zip = ByteBuffer.allocate(66000).order(ByteOrder.LITTLE_ENDIAN);
		// A local header for a stored entry. Its fields in order: signature, version needed 20,
		// flags and method 0 in one int, DOS time and date, CRC, both sizes of 65535, name length
		// and an extra length of 0, then the name and the data.
		zip.putInt(0x04034b50).putShort((short) 20).putInt(0).putShort((short) 0).putShort((short) 0x21)
				.putInt((int) crc(data)).putInt(data.length).putInt(data.length).putShort((short) name.length)
				.putShort((short) 0).put(name).put(data);
		int central = zip.position();
		// a Zip64 extra whose only slot (the header offset) is not used, since no field is saturated
		zip.putInt(0x02014b50).putInt(20 | 20 << 16).putInt(0).putShort((short) 0).putShort((short) 0x21)
				.putInt((int) crc(data)).putInt(data.length).putInt(data.length).putShort((short) name.length)
				.putShort((short) 12).putLong(0).putShort((short) 0).putInt(0).put(name).putShort((short) 1).putShort((short) 8)
				.putLong(7);
		int end = zip.position();
		// End of central directory: signature, both disk numbers 0, one entry on this disk and in
		// all, the central directory's size and offset, and no comment.
		zip.putInt(0x06054b50).putInt(0).putShort((short) 1).putShort((short) 1).putInt(end - central).putInt(central)
				.putShort((short) 0);
		File file = tmp.newFile();
		Files.write(file.toPath(), Arrays.copyOf(zip.array(), zip.position()));
		// None of the sizes or the offset is 0xFFFFFFFF, so taking 7 from the extra as any of them
		// would read the wrong bytes; the match shows it is ignored.
		assertArrayEquals(data, read(new ArchiveReader(file).openItemStream("big.bin")));
	}

	@Test
	public void encryptedEntriesNeedTheRightPassword() throws IOException {
		Object[][] kinds = { { EncryptionMethod.ZIP_STANDARD, AesKeyStrength.KEY_STRENGTH_256 },
				{ EncryptionMethod.AES, AesKeyStrength.KEY_STRENGTH_128 }, { EncryptionMethod.AES, AesKeyStrength.KEY_STRENGTH_256 } };
		for (Object[] kind : kinds) {
			File file = new File(tmp.getRoot(), kind[0] + "-" + kind[1] + ".zip");
			ZipParameters parameters = new ZipParameters();
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod((EncryptionMethod) kind[0]);
			parameters.setAesKeyStrength((AesKeyStrength) kind[1]);
			parameters.setFileNameInZip("secret.txt");
			new net.lingala.zip4j.ZipFile(file, "s3cret".toCharArray()).addStream(new ByteArrayInputStream(TEXT), parameters);

			ArchiveReader reader = new ArchiveReader(file);
			reader.usePassword("s3cret");
			assertArrayEquals(TEXT, read(reader.openItemStream("secret.txt")));
			// The same reader is switched to a wrong password, and the failure must surface as
			// ZipException, whether on opening or on reading.
			reader.usePassword("wrong");
			try {
				read(reader.openItemStream("secret.txt"));
				fail("wrong password accepted for " + kind[0] + " " + kind[1]);
			} catch (ZipException expected) {
			}
		}
	}

	@Test
	public void storedAesEntryReadsWholeInLargeSmallAndSingleByteReads() throws IOException {
		File file = new File(tmp.getRoot(), "aes.zip");
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(EncryptionMethod.AES);
		parameters.setCompressionMethod(CompressionMethod.STORE);
		parameters.setFileNameInZip("secret.txt");
		new net.lingala.zip4j.ZipFile(file, "s3cret".toCharArray()).addStream(new ByteArrayInputStream(TEXT), parameters);
		ArchiveReader reader = new ArchiveReader(file);
		reader.usePassword("s3cret");
		// a read of 777 bytes gets the 768 of whole AES blocks
		assertArrayEquals(TEXT, read(reader.openItemStream("secret.txt")));
		InputStream in = reader.openItemStream("secret.txt");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] small = new byte[10];
		for (int count; (count = in.read(small)) > 0;)
			bytes.write(small, 0, count);
		assertArrayEquals(TEXT, bytes.toByteArray());
		// single bytes of the decrypted data, whose last block is short, end with it
		ZipEntry item = reader.getItem("secret.txt");
		ZipEntryHeader header = new ZipEntryHeader();
		header.setPassword("s3cret".toCharArray());
		RewindableInputStream source = reader.getSource();
		// Reads the local header at the entry's offset from the reader's own source, then takes
		// the compressed size from the reader's entry so the decrypting stream knows how many
		// bytes belong to it.
		source.seekTo((int) item.getLocalHeaderOffset());
		header.readFields(source);
		header.compressedSize = (int) item.getCompressedSizeRaw();
		DecryptingInputStream decrypted = new DecryptingInputStream(source, header);
		bytes.reset();
		// TEXT's 6200 bytes are 387 full 16-byte blocks and 8 more, so the last block is short.
		for (int b; (b = decrypted.read()) >= 0;)
			bytes.write(b);
		assertArrayEquals(TEXT, bytes.toByteArray());
	}

	@Test
	public void writerRecordsAStoredEntryAndTheSizesOfACopiedEntryInfo() throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipEntryWriter writer = new ZipEntryWriter(zip);
		ZipEntryHeader header = new ZipEntryHeader();
		header.compressionMethod = ZipEntryWriter.STORED;
		writer.startEntry();
		writer.writeRaw(TEXT, 0, TEXT.length, ZipEntryWriter.STORED);
		writer.closeEntry(header);
		// the data as it is, then its 16-byte descriptor
		assertEquals(TEXT.length + 16, zip.size());
		assertEquals(Arrays.asList(crc(TEXT), (long) TEXT.length, (long) TEXT.length),
				Arrays.asList(header.crc32, (long) header.compressedSize, (long) header.uncompressedSize));

		// a central record takes the CRC and sizes of the entry's info, here a copy
		ZipEntry source = new ZipEntry();
		source.markPending();
		source.setSizes(TEXT.length, TEXT.length, TEXT.length);
		source.setEntryCrc(header.crc32);
		ZipEntry entry = new ZipEntry();
		entry.initFromSource("stored.txt");
		entry.setEntryInfo(source.copyEntryInfo());
		zip.reset();
		writer.writeCentralEntry(entry, 0, 0, new ByteArrayOutputStream(), false);
		ByteBuffer record = ByteBuffer.wrap(zip.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		// In a central directory header the CRC sits at offset 16 and the compressed and
		// uncompressed sizes at 20 and 24.
		assertEquals(Arrays.asList((int) crc(TEXT), TEXT.length, TEXT.length),
				Arrays.asList(record.getInt(16), record.getInt(20), record.getInt(24)));
	}

	@Test
	public void writtenArchiveReadsBackWithJavaUtilZip() throws IOException {
		String[] names = { "word/document.xml", "图片/说明.txt" };
		File file = tmp.newFile();
		java.util.Map<String, byte[]> parts = new java.util.LinkedHashMap<>();
		for (String name : names)
			parts.put(name, TEXT);
		// DOS time counts in two-second steps, so the current time is rounded down to an even
		// second and compared within 2000 ms.
		long time = System.currentTimeMillis() / 2000 * 2000;
		try (FileOutputStream out = new FileOutputStream(file)) {
			ZipEntryWriter.writeArchive(out, parts);
		}

		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
			for (String name : names) {
				java.util.zip.ZipEntry entry = zip.getEntry(name);
				assertTrue("DOS time of the entry", Math.abs(entry.getTime() - time) <= 2000);
				assertArrayEquals(TEXT, read(zip.getInputStream(entry)));
			}
			// Exactly the two parts that were written, with no directory entry added for the
			// folder in the second name.
			assertEquals(2, zip.size());
		}
	}
}
