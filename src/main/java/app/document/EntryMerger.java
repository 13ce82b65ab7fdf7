/*
 * Merges a source computed style into a target property set. Inherited properties on the target
 * are dropped, and each is replaced by the source's entry of the same name when that entry is not
 * inherited. Source properties that the handler registry marks as inherited, and that the target
 * lacks, are then copied in. Every copied property also has its value put into the target's value
 * map after the target is invalidated.
 */
package app.document;

import java.util.ArrayList;

public final class EntryMerger
{
    public static void merge(EventBus target, ComputedStyle source)
    {
        ComputedStyle.initialize();

        // Names are gathered first so that removals happen only after the iteration over target
        // has finished.
        ArrayList<String> inheritedPropertyNames = new ArrayList<String>();
        for (StyleProperty property : target)
        {
            if (property.descriptor.inherited)
            {
                inheritedPropertyNames.add(property.getName());
            }
        }

        for (String propertyName : inheritedPropertyNames)
        {
            target.removeProperty(propertyName);
            StyleProperty property = source.properties.find(propertyName);
            // A name missing from the source, or still inherited there, stays removed from the
            // target.
            if (property == null || property.descriptor.inherited)
            {
                continue;
            }

            target.addProperty(property);
            target.invalidate();
            target.valueMap.set(propertyName, source.properties.getValue(propertyName));
        }

        for (StyleProperty property : source)
        {
            // Inheritance here comes from the registry handler for the name, not from the
            // property's own descriptor; existing target entries are never overwritten.
            if (TagRegistry.findHandler(property.getName()).inherited && target.findProperty(property.getName()) == null)
            {
                target.addProperty(property);

                String propertyName1 = property.getName();
                target.invalidate();
                target.valueMap.set(propertyName1, source.properties.getValue(propertyName1));
            }
        }
    }

}
