/*
 * Tests the shared behaviour of modifier lists through the shape and transform lists. A list must
 * refuse modifiers of another kind with IllegalArgumentException. It reports its own adds and
 * removals to update listeners, and it relays a contained modifier's change event for as long as
 * the modifier stays in the list. Lookup by class returns null when nothing matches. Copying must
 * make new modifier objects: copy(src) appends them, and copy() returns a new list of the same
 * class.
 */
package iras.modifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import iras.events.ModifierListUpdatedEvent;
import iras.modifiers.shapemodifiers.BumpModifier;
import iras.modifiers.shapemodifiers.DisplacementModifier;
import iras.modifiers.shapemodifiers.VerticesModifier;
import iras.modifiers.transformmodifiers.RotationModifier;

import java.util.ArrayList;

import org.junit.Test;

/** A modifier list takes only its kind and reports every change, its own and its modifiers'. */
public class ModifierListTest {

    @Test
    public void rejectsOtherKinds() {
        try {
            // Each try holds one wrong-kind add that must throw before fail runs; a quiet success
            // reaches fail.
            new ShapeModifierList().addModifier(new RotationModifier());
            fail("a rotation is not a shape modifier");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new TransformModifierList().addModifier(new BumpModifier());
            fail("a bump is not a transform modifier");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void reportsListAndModifierChanges() {
        ShapeModifierList list = new ShapeModifierList();
        ArrayList<ModifierListUpdatedEvent> events = new ArrayList<ModifierListUpdatedEvent>();
        list.addUpdateListener(events::add);
        BumpModifier m = new BumpModifier();
        // Adding produces the first event, and that event names this list as its source.
        list.addModifier(m);
        assertEquals(1, events.size());
        assertSame(list, events.get(0).getModifierList());
        // A change fired on the modifier itself is relayed as a second list event.
        m.fireChangedEvent();
        assertEquals(2, events.size());
        // The removal is event three, and after it the list must stop relaying the modifier, so
        // the next change leaves the count at 3.
        list.removeModifier(m);
        assertEquals(3, events.size());
        m.fireChangedEvent();
        assertEquals(3, events.size());
    }

    @Test
    public void findsModifierByClass() {
        ShapeModifierList list = new ShapeModifierList();
        // An empty list answers null rather than throwing.
        assertNull(list.getModifier(VerticesModifier.class));
        VerticesModifier v = new VerticesModifier();
        // The bump comes first, so the lookup has to skip a modifier of another class.
        list.addModifier(new BumpModifier());
        list.addModifier(v);
        assertSame(v, list.getModifier(VerticesModifier.class));
    }

    @Test
    public void copyAppendsCopiesOfTheModifiers() {
        ShapeModifierList src = new ShapeModifierList();
        DisplacementModifier d = new DisplacementModifier();
        d.setDx(2);
        src.addModifier(d);
        ShapeModifierList dst = new ShapeModifierList();
        dst.addModifier(new BumpModifier());
        // copy(src) appends instead of replacing, so the bump stays at index 0 and the copied
        // displacement lands at index 1, giving size 2.
        dst.copy(src);
        assertEquals(2, dst.size());
        assertNotSame(d, dst.get(1));
        // A delta of 0 is enough because dx 2 is exact in a double.
        assertEquals(2, ((DisplacementModifier) dst.get(1)).getDx(), 0);

        // The no-argument copy keeps the runtime class, here ShapeModifierList, and holds a new
        // modifier object.
        ModifierList c = src.copy();
        assertSame(ShapeModifierList.class, c.getClass());
        assertEquals(1, c.size());
        assertNotSame(d, c.get(0));
    }
}
