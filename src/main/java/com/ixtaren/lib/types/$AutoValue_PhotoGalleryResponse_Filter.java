package com.ixtaren.lib.types;

import com.google.gson.c.a_2;
import com.google.gson.c.b_2;
import com.google.gson.c.c_2;
import com.google.gson.u;

import java.io.IOException;
import java.util.List;

abstract class $AutoValue_PhotoGalleryResponse_Filter extends $$AutoValue_PhotoGalleryResponse_Filter {

  $AutoValue_PhotoGalleryResponse_Filter(
      String id,
      PhotoGalleryResponse.IconType iconType,
      User user,
      String text,
      String icon,
      List<Photo> thumbnails,
      int count,
      String elementUL) {
    super(id, iconType, user, text, icon, thumbnails, count, elementUL);
  }

  /**
   * Adapter for PhotoGalleryResponse.Filter with eight keys. iconType, user and thumbnails go
   * through the adapters for their own types, so their JSON shape is decided there, not here.
   */
  public static final class GsonTypeAdapter extends u<PhotoGalleryResponse.Filter> {
    private final com.google.gson.u<java.lang.String> idAdapter;
    private final com.google.gson.u<com.ixtaren.lib.types.PhotoGalleryResponse.IconType> iconTypeAdapter;
    private final com.google.gson.u<com.ixtaren.lib.types.User> userAdapter;
    private final com.google.gson.u<java.lang.String> textAdapter;
    private final com.google.gson.u<java.lang.String> iconAdapter;
    private final com.google.gson.u<java.util.List<com.ixtaren.lib.types.Photo>> thumbnailsAdapter;
    private final com.google.gson.u<java.lang.Integer> countAdapter;
    private final com.google.gson.u<java.lang.String> elementULAdapter;
    private String defaultId = null;
    private PhotoGalleryResponse.IconType defaultIconType = null;
    private User defaultUser = null;
    private String defaultText = null;
    private String defaultIcon = null;
    private List<Photo> defaultThumbnails = null;
    /**
     * count is the only primitive. A missing or null count reads as 0, while every other field
     * reads as null unless a default has been set.
     */
    private int defaultCount = 0;
    private String defaultElementUL = null;
    public GsonTypeAdapter(com.google.gson.e gson) {
      this.idAdapter = gson.a(String.class);
      this.iconTypeAdapter = gson.a(PhotoGalleryResponse.IconType.class);
      this.userAdapter = gson.a(User.class);
      this.textAdapter = gson.a(String.class);
      this.iconAdapter = gson.a(String.class);
      this.thumbnailsAdapter = gson.a(com.google.gson.b.a_2.a(List.class, Photo.class));
      this.countAdapter = gson.a(Integer.class);
      this.elementULAdapter = gson.a(String.class);
    }
    @Override
    public void write(c_2 jsonWriter, PhotoGalleryResponse.Filter object) throws IOException {
      if (object == null) {
        jsonWriter.f();
        return;
      }
      // All eight keys are written every time, in a fixed order: id, iconType, user, text, icon,
      // thumbnails, count, elementUL. Renaming a key here without changing the matching case in
      // read breaks round trips.
      jsonWriter.d();
      jsonWriter.a("id");
      idAdapter.write(jsonWriter, object.getId());
      jsonWriter.a("iconType");
      iconTypeAdapter.write(jsonWriter, object.getIconType());
      jsonWriter.a("user");
      userAdapter.write(jsonWriter, object.getUser());
      jsonWriter.a("text");
      textAdapter.write(jsonWriter, object.getText());
      jsonWriter.a("icon");
      iconAdapter.write(jsonWriter, object.getIcon());
      jsonWriter.a("thumbnails");
      thumbnailsAdapter.write(jsonWriter, object.getThumbnails());
      jsonWriter.a("count");
      countAdapter.write(jsonWriter, object.getCount());
      jsonWriter.a("elementUL");
      elementULAdapter.write(jsonWriter, object.getElementUL());
      jsonWriter.e();
    }
    @Override
    public PhotoGalleryResponse.Filter read(a_2 jsonReader) throws IOException {
      if (jsonReader.f() == b_2.NULL) {
        jsonReader.j();
        return null;
      }
      jsonReader.c();
      String id = defaultId;
      PhotoGalleryResponse.IconType iconType = defaultIconType;
      User user = defaultUser;
      String text = defaultText;
      String icon = defaultIcon;
      List<Photo> thumbnails = defaultThumbnails;
      int count = defaultCount;
      String elementUL = defaultElementUL;
      while (jsonReader.e()) {
        String _name = jsonReader.g();
        // A JSON null keeps the default. Without this check, a null count would reach countAdapter
        // and the unboxing into int.
        if (jsonReader.f() == b_2.NULL) {
          jsonReader.j();
          continue;
        }
        // Key matching is exact and case-sensitive. For example, "elementUl" does not match
        // "elementUL", falls to the default branch, and leaves elementUL at its default.
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "iconType": {
            iconType = iconTypeAdapter.read(jsonReader);
            break;
          }
          case "user": {
            user = userAdapter.read(jsonReader);
            break;
          }
          case "text": {
            text = textAdapter.read(jsonReader);
            break;
          }
          case "icon": {
            icon = iconAdapter.read(jsonReader);
            break;
          }
          case "thumbnails": {
            thumbnails = thumbnailsAdapter.read(jsonReader);
            break;
          }
          case "count": {
            count = countAdapter.read(jsonReader);
            break;
          }
          case "elementUL": {
            elementUL = elementULAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.n();
          }
        }
      }
      jsonReader.d();
      return new AutoValue_PhotoGalleryResponse_Filter(
          id,
          iconType,
          user,
          text,
          icon,
          thumbnails,
          count,
          elementUL);
    }
    /**
     * Each setter changes the default for all later reads on this adapter and returns this so
     * calls can chain. For example, setDefaultCount(-1) makes a missing count read as -1.
     */
    public GsonTypeAdapter setDefaultId(String defaultId) {
      this.defaultId = defaultId;
      return this;
    }
    public GsonTypeAdapter setDefaultIconType(PhotoGalleryResponse.IconType defaultIconType) {
      this.defaultIconType = defaultIconType;
      return this;
    }
    public GsonTypeAdapter setDefaultUser(User defaultUser) {
      this.defaultUser = defaultUser;
      return this;
    }
    public GsonTypeAdapter setDefaultText(String defaultText) {
      this.defaultText = defaultText;
      return this;
    }
    public GsonTypeAdapter setDefaultIcon(String defaultIcon) {
      this.defaultIcon = defaultIcon;
      return this;
    }
    public GsonTypeAdapter setDefaultThumbnails(List<Photo> defaultThumbnails) {
      this.defaultThumbnails = defaultThumbnails;
      return this;
    }
    public GsonTypeAdapter setDefaultCount(int defaultCount) {
      this.defaultCount = defaultCount;
      return this;
    }
    public GsonTypeAdapter setDefaultElementUL(String defaultElementUL) {
      this.defaultElementUL = defaultElementUL;
      return this;
    }
  }

}
