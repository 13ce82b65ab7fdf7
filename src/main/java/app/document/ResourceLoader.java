/*
 * Loads resource bytes for a document from data: URIs, an optional resolver callback, two
 * in-memory caches, or a direct fetch capped at maxSize. resolveResource is the core step. It
 * decodes data: URIs, resolves href against the base URI and lets uriResolver rewrite the URL or
 * supply the bytes. It then checks cidCache by href and urlCache by resolved URI before fetching.
 * loadBytes adds an image check on top, retrying once after dropping a cidCache entry and falling
 * back to a placeholder image. Load failures reach errorListener as DocumentException reports, and
 * pass silently when there is no listener.
 */
package app.document;

import app.render.ByteUtil;
import app.render.CharsetInfo;
import app.render.InputSource;
import app.render.LocaleFactory;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.UriUtil;
import app.util.CommonUtils;
import java.util.HashMap;
import app.render.ImageCodec;

public final class ResourceLoader {

   /**
    * Keyed by the raw href, while urlCache is keyed by the resolved URI.
    */
   public HashMap<String, byte[]> cidCache;
   public int maxSize;
   /**
    * Also stores null for fetches that failed or were not attempted, so such a URI is not fetched
    * again.
    */
   public HashMap<String, byte[]> urlCache;
   public BlockSource errorListener;
   public SizeProvider uriResolver;

   public ResourceLoader(SizeProvider uriResolver, BlockSource errorListener) {
      this.urlCache = new HashMap();
      this.cidCache = new HashMap();
      // Upper limit passed to LocaleFactory.open for each fetch.
      this.maxSize = 100000;
      this.uriResolver = uriResolver;
      this.errorListener = errorListener;
   }

   public ResourceLoader() {
      this.urlCache = new HashMap();
      this.cidCache = new HashMap();
      this.maxSize = 100000;
   }

   public final void reportError(String uri) {
      if(this.errorListener != null) {
         String shownUri = uri;
         // Long URIs such as data URIs are cut in the message: a 300-character URI shows its first
         // 256 characters followed by "...".
         if(uri.length() > 256) {
            shownUri = uri.substring(0, 256) + "...";
         }

         this.errorListener.report(new DocumentException(1, 16, CommonUtils.concatThree("Couldn't load a resource from '", shownUri, "'.")));
      }

   }

   public final byte[] loadBytesStrict(String baseUri, String href) {
      return this.loadBytes(baseUri, href, true);
   }

   /**
    * Status 1 ends with null and no placeholder, and data that ImageDecoder supports is returned
    * as it is.
    */
   public final byte[] loadBytes(String baseUri, String href, boolean usePlaceholder) {
      LoadResult result = this.resolveResource(baseUri, href, 0);
      if(result.status == 1) {
         return null;
      } else if(ImageDecoder.isSupported(result.data)) {
         return result.data;
      } else {
         byte[] retried;
         if(result.status == 0) {
            // A retry happens only when status is 0 and href was found in cidCache; removing the
            // entry makes the second resolve use urlCache or fetch.
            if(this.cidCache.containsKey(href)) {
               MathUtil.removeIfPresent(this.cidCache, href);
               retried = this.resolveResource(baseUri, href, 0).data;
            } else {
               retried = null;
            }

            if(ImageDecoder.isSupported(retried)) {
               return retried;
            }
         }

         // loadBytesStrict passes true here, so it gets the placeholder image instead of null.
         return usePlaceholder?ByteUtil.placeholderImage():null;
      }
   }

   public final LoadResult resolveResource(String baseUri, String href, int mode) {
      if(!StringUtil.isNotEmpty(href)) {
         // An empty href yields no data with status 0 and no error report.
         return new LoadResult((byte[])null, 0);
      } else {
         LoadResult dataResult = this.decodeDataUri(href, mode);
         if(dataResult != null) {
            return dataResult;
         } else {
            String uri = UriUtil.resolve(baseUri, href);
            int status = 0;
            byte[] fetched = null;
            byte[] data;
            if(this.uriResolver != null) {
               RecordRequest request = new RecordRequest(uri, href, mode);
               status = this.uriResolver.resolve(request);
               // The resolver may rewrite request.url; a rewritten URL that is a data: URI is
               // decoded right away, but only when the status is 0.
               if(!StringUtils.areEqual(request.url, uri)) {
                  uri = request.url;
                  if(status == 0) {
                     LoadResult redirected = this.decodeDataUri(uri, mode);
                     if(redirected != null) {
                        return redirected;
                     }
                  }
               }

               // Only status 2 takes its bytes from the request.
               if(status == 2) {
                  data = request.data;
               } else {
                  data = null;
               }
            } else {
               data = null;
            }

            // The caches and the fetch are used only for status 0; any other status keeps the
            // resolver's result.
            if(status == 0) {
               if(this.cidCache.containsKey(href)) {
                  data = this.cidCache.get(href);
               } else if(!this.urlCache.containsKey(uri)) {
                  // Mode 0 fetches any URI except cid: URIs, and modes 1 and 2 fetch any URI.
                  // Other modes fetch nothing, yet the null result is still cached.
                  if(mode != 0?mode == 1 || mode == 2:!StringUtils.startsWith(uri, "cid:", 5)) {
                     fetched = this.fetchBytes(uri);
                  }

                  this.urlCache.put(uri, fetched);
                  data = fetched;
               } else {
                  data = this.urlCache.get(uri);
               }
            }

            byte[] converted;
            // Only mode 0 passes the bytes through ValueConverter.convert.
            if(mode == 0) {
               converted = ValueConverter.convert(data);
            } else {
               converted = data;
            }

            return new LoadResult(converted, status);
         }
      }
   }

   // Decodes a "data:" URI; returns null when the string is not one.
   public final LoadResult decodeDataUri(String uri, int mode) {
      LoadResult result = null;
      DataUri dataUri = null;
      if(uri != null) {
         String trimmed = StringUtils.trim(uri);
         if(StringUtils.startsWith(trimmed, "data:", 6)) {
            dataUri = DataUri.EMPTY;
            // Looks for the comma after the five-character "data:" prefix; with no comma or an
            // empty payload, dataUri stays DataUri.EMPTY.
            int commaIndex = trimmed.indexOf(44, 5);
            if(commaIndex >= 0) {
               String payload = trimmed.substring(commaIndex + 1);
               if(payload.length() != 0) {
                  payload = UriUtil.unescape(payload);
                  // Splits the media type and its parameters on ';' and skips element 0, the media
                  // type. For example, "data:image/png;base64,AAA" gives ["image/png", "base64"],
                  // so only "base64" is checked.
                  String[] parameters = StringUtils.split(trimmed.substring(5, commaIndex - 5 + 5), ';');
                  boolean base64 = false;
                  String charset = "";
                  int index = 1;

                  while(true) {
                     if(index >= parameters.length) {
                        if(base64) {
                           byte[] decoded = MathUtil.parseData(payload);
                           if(decoded.length == 0) {
                              dataUri = DataUri.EMPTY;
                           } else {
                              dataUri = new DataUri(decoded, charset);
                           }
                        } else {
                           // A payload without base64 maps each character to one byte; any
                           // character above 255 makes the result DataUri.EMPTY.
                           byte[] bytes = new byte[payload.length()];
                           int position = 0;

                           while(true) {
                              if(position >= payload.length()) {
                                 dataUri = new DataUri(bytes, charset);
                                 break;
                              }

                              char character = payload.charAt(position);
                              if(character > 255) {
                                 dataUri = DataUri.EMPTY;
                                 break;
                              }

                              bytes[position] = (byte)character;
                              ++position;
                           }
                        }
                        break;
                     }

                     String parameter = parameters[index];
                     if(StringUtils.regionEquals(StringUtils.trim(parameter), "base64", 6)) {
                        base64 = true;
                     } else {
                        int equalsIndex = parameter.indexOf(61);
                        if(equalsIndex >= 0) {
                           // A parameter that ends in '=' after a non-empty name stops parsing
                           // with DataUri.EMPTY.
                           if(equalsIndex > 0 && equalsIndex == parameter.length() - 1) {
                              dataUri = DataUri.EMPTY;
                              break;
                           }

                           // Only the first charset parameter counts; its name is unescaped and
                           // lower-cased before the comparison.
                           if("".equals(charset) && "charset".equals(StringUtils.toLower(UriUtil.unescape(parameter.substring(0, equalsIndex + 0))))) {
                              charset = StringUtils.toLower(UriUtil.unescape(parameter.substring(equalsIndex + 1)));
                           }
                        }
                     }

                     ++index;
                  }
               }
            }
         }
      }

      if(dataUri != null) {
         byte[] data = dataUri.data;
         // An empty decoded payload is reported, and the URI is still treated as handled with
         // status 2.
         if(data.length == 0) {
            this.reportError(uri);
            return new LoadResult((byte[])null, 2);
         }

         if(StringUtil.isNotEmpty(dataUri.charset)) {
            String charsetName = dataUri.charset;
            CharsetInfo charsetInfo = null;

            try {
               charsetInfo = CharsetInfo.forName(charsetName);
            } catch (IllegalArgumentException e) {
               // An unknown charset leaves the bytes unconverted.
            }

            // Conversion happens only for a charset that forName knows and that differs from the
            // default.
            if(charsetInfo != null && !charsetInfo.equals(CharsetInfo.getDefault())) {
               data = CharsetInfo.convert(charsetInfo, CharsetInfo.getDefault(), data);
            }
         }

         // In mode 0, converted bytes that are not an image are dropped in favour of the bytes as
         // decoded.
         byte[] resultData = mode == 0 && !ByteUtil.isImage(data)?dataUri.data:data;
         result = new LoadResult(resultData, 2);
      }

      return result;
   }

   /**
    * Returns null, after reporting the URI, when the fetch throws or the input is empty; the input
    * is closed in every case once opened.
    */
   public final byte[] fetchBytes(String uri) {
      byte[] data = null;

      try {
         InputSource input = LocaleFactory.open(uri, this.maxSize);

         try {
            if(input.length() > 0L) {
               data = ImageCodec.readAll(input);
            }
         } finally {
            input.close();
         }
      } catch (Exception e) {
         // A failed load is reported below.
      }

      if(data == null) {
         this.reportError(uri);
      }

      return data;
   }
}
