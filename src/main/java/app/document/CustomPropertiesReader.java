/*
 * Reads the custom properties part reached through getRelationshipId(3) and stores each named
 * property in the options' attribute builder, converting boolean, integer, double, string and date
 * value elements; when the part is missing the builder is left untouched.
 */
package app.document;

import app.render.Key;
import app.render.NumberFormatter;
import app.render.StringUtil;

public final class CustomPropertiesReader{
    /**
     * The switches rely on these positions: 0 property, 3 name, 4 linkTarget and 5 to 9 the value
     * types, so reordering the list changes which branch runs.
     */
    public static final Key PROPERTY_NAMES=new Key("property","fmtid","pid","name","linkTarget","bool","i4","r8","lpwstr","filetime");
    public static void readCustomProperties(PackageLoader source){
        XmlReader reader=source.loadRelationPart(source.getRelations().getRelationshipId(3));

        if(reader==null){
            return;
        }else{
            AttributeSet target=source.options.getBuilderRef();

            // Anything under Properties other than a property element is skipped whole.
            while(reader.atElement("Properties",0)){
                if(PROPERTY_NAMES.indexOf(reader.getLocalName())!=0){
                    reader.skipElement();
                }else{
                    String linkTarget=null;
                    String name=null;

                    // Name and link target are collected first; other entries are ignored.
                    while(reader.hasNextChild()){
                        switch(PROPERTY_NAMES.indexOf(reader.getLocalName())){
                            case 3:
                                name=reader.getText();
                                break;
                            case 4:
                                linkTarget=reader.getText();
                        }
                    }

                    // A property without name text has no value read at all.
                    if(StringUtil.hasText(name)){
                        while(reader.atElement("property",0)){


                            Object value=null;
                            Attribute entry=null;

                            // Boolean and filetime values are stored without keeping the entry, so
                            // only i4, r8 and lpwstr values receive the link target.
                            switch(PROPERTY_NAMES.indexOf(reader.getLocalName())){
                                case 5:
                                    value=reader.readBoolean(false);
                                    target.setAttribute(name,value);
                                    break;
                                case 6:
                                    entry=target.setAttribute(name,reader.readInt());
                                    break;
                                case 7:
                                    entry=target.setAttribute(name,NumberFormatter.parseDoubleOrZero(reader.readText()));
                                    break;
                                case 8:
                                    entry=target.setAttribute(name,reader.readString(true));
                                    break;
                                case 9:
                                    value=NumberFormatter.parseDateDefault(reader.readText());
                                    target.setAttribute(name,value);
                                    break;
                                // Unknown value elements are skipped and store nothing.
                                default:
                                    reader.skipElement();
                                    entry=null;
                                    break;
                            }
                            if(StringUtil.hasText(linkTarget)&&entry!=null){
                                entry.setLinkTarget(linkTarget);
                            }
                        }
                    }
                }
            }
        }
    }
}
