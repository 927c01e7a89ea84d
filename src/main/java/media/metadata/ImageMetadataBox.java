/*
 * Reads a box and, only when its type is CNDA, treats its payload as jpeg-style segments, runs the
 * EXIF segment reader over them and keeps the value of tag type 306 from the EXIF directory.
 * writeTo then copies that string into a ContainerDirectory under a fixed char key. Every parse
 * problem leaves dateTime null instead of failing construction.
 */
package media.metadata;

import box.Box;

import container.ContainerDirectory;

import exif.ExifDirectory;
import exif.ExifSegmentReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import jpeg.SegmentData;
import jpeg.SegmentMetadataReader;
import jpeg.SegmentReadException;
import jpeg.SegmentReader;
import jpeg.SegmentType;

import meta.MetadataStore;
import meta.TagDirectory;
import meta.TagEntry;

import reader.ByteStreamReader;
import reader.StreamReader;

public class ImageMetadataBox extends Box {
   private String dateTime;

   public ImageMetadataBox(StreamReader reader) throws IOException {
      super(reader);
      this.readMetadata(reader);
   }

   private void readMetadata(StreamReader reader) throws IOException {
      // Other box types read no payload here and leave dateTime null.
      if (this.type.equals("CNDA")) {
         long size = this.size;
         // The size must be positive and fit an int for the byte array. Zero, a negative size or
         // anything above 2147483647 skips parsing entirely.
         if (size <= 2147483647L && size > 0L) {
            SegmentMetadataReader exifReader = new ExifSegmentReader();
            ByteArrayInputStream stream = new ByteArrayInputStream(reader.readBytes((int)this.size));
            // Builds the set of segment types handed to readSegments from the types the EXIF
            // reader declares.
            HashSet segmentTypes = new HashSet();
            Iterator typeIterator = exifReader.getSegmentTypes().iterator();

            while(typeIterator.hasNext()) {
               segmentTypes.add((SegmentType)typeIterator.next());
            }

            SegmentData segments;
            try {
               segments = SegmentReader.readSegments(new ByteStreamReader(stream), segmentTypes);
            } catch (SegmentReadException e) {
               return;
            }

            MetadataStore metadata = new MetadataStore();
            Iterator segmentIterator = exifReader.getSegmentTypes().iterator();

            // Each declared type's segments are fed to the EXIF reader, which adds its directories
            // to the shared metadata store.
            while(segmentIterator.hasNext()) {
               SegmentType segmentType = (SegmentType)segmentIterator.next();
               exifReader.readMetadata(segments.getSegments(segmentType), metadata, segmentType);
            }

            TagDirectory directory = metadata.getDirectory(ExifDirectory.class);
            if (directory != null) {
               Iterator tagIterator = directory.getTags().iterator();

               // Every tag is scanned, so if tag type 306 appears more than once, the last value
               // wins.
               while(tagIterator.hasNext()) {
                  TagEntry tag = (TagEntry)tagIterator.next();
                  if (tag.getTagType() == 306) {
                     this.dateTime = tag.getValue();
                  }
               }
            }
         }
      }

   }

   public void writeTo(ContainerDirectory directory) {
      String dateTime = this.dateTime;
      // Without a date the directory is left untouched and is never given a null.
      if (dateTime != null) {
         directory.setString('\u2000', dateTime);
      }

   }
}
