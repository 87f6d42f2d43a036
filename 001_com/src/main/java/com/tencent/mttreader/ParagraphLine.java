package com.tencent.mttreader;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a run of xPositions tied to items startIndex up to, not including, endIndex of a Paragraph;
 * xPositions carries each item's x and then the end of the run, so its size is endIndex - startIndex + 1.
 */
public class ParagraphLine implements Serializable{
	private static final long serialVersionUID = 1L;
	public int startIndex;
	public int endIndex;
	public boolean firstLine;
	public Paragraph paragraph;
	public ArrayList<Float> xPositions;
	public float descent;
	public float ascent;
	public float maxX;
	public float baseline;
	public float minX;
	public float spacing;
	public boolean lastLine;
	public boolean centered;
	public boolean visible;
	public ParagraphLine(int start, int end, float[] xs, Paragraph paragraph, float ascent, float descent)
	{
		startIndex = start;
		endIndex = end;
		if(xPositions == null)
		{
			xPositions = new ArrayList<Float>();
		}
		else
		{
			xPositions.clear();
		}
		// Copies end - start + 1 entries, so xs must hold at least that many or this throws; start
		// 2, end 5 reads xs[0]..xs[3].
		for(int i = 0;i < end - start + 1;i++)
		{
			xPositions.add(xs[i]);
		}
		this.ascent = ascent;
		this.descent = descent;
		firstLine = false;
		lastLine = false;
		this.paragraph = paragraph;
		visible = true;
	}
	/**
	 * count is the index of the last stored value; xPositions must hold count + 1 entries. Alignments
	 * outside 0..3 leave xPositions unchanged.
	 */
	public void align(float min, float max, int align)
	{
		float interval = 0.0f;
		final int count = endIndex - startIndex;
		switch (align) {
		case 0:
			// The last line and a one-item line are not spread; only the end entry moves, to min.
			// This also keeps count - 1 from being zero in the division below.
			if(lastLine ||count == 1)
			{
				xPositions.set(count, min);
			}
			else
			{
				// Spreads the range over the first count entries; min 0, max 10, count 6 adds 0,
				// 2, 4, 6, 8, 10 and then pins the last to 10.
				interval = (max - min) / (count - 1);
				for(int i = 0;i<= count - 1;++i)
				{
					xPositions.set(i,xPositions.get(i) + i * interval);
				}
				xPositions.set(count, max);
			}

			break;
		case 1:
			// Moves no item; only the end entry is set to min.
			xPositions.set(count,min);
			break;
		case 2:
			// Shifts every item by half the spare room. With min 0 and max 10, each x moves by 5
			// and the end becomes 5.
			interval = (max - min) / 2.f;
			for(int i = 0;i <= count - 1 ;++i )
			{
				xPositions.set(i,xPositions.get(i) + interval);
			}
			xPositions.set(count, min + interval);
			break;
		case 3:
			// Shifts every item by the whole spare room. With min 2 and max 10, each x moves by 8
			// and the end becomes max.
			interval = max - min;
			for(int i = 0;i <= count - 1 ;++i )
			{
				xPositions.set(i,xPositions.get(i) + interval);
			}
			xPositions.set(count, max);
			break;
		default:
			break;
		}
	}
	public String describe() {
		StringBuilder builder = new StringBuilder();
		// Each item's text followed by its x on the line.
		for (int i = startIndex; i < endIndex; i++) {
			int j = i - startIndex;
			builder.append(paragraph.getItems()[i].getText());
			// The (float) cast unboxes the Float and the int cast truncates, so 12.7 prints as 12.
			builder.append("["+(int) (float) xPositions.get(j)+"]");
		}
		return builder.toString();
	}
	public boolean isSingleton()
	{
		// Needs paragraph set; after release() this throws.
		return (endIndex - startIndex == 1)&&((paragraph.getItems())[startIndex].getType()== 5);
	}
	/**
	 * Leaves xPositions and paragraph null, so align, describe and isSingleton throw until they
	 * are set.
	 */
	public ParagraphLine()
	{
		descent = 0.f;
		ascent = 0.f;
		visible = true;
	}
	/**
	 * Keeps the list object, so xPositions is empty afterwards, not null.
	 */
	public void release(){
		if(xPositions != null)
		{
			xPositions.clear();
		}
		paragraph = null;
	}
	/**
	 * Both use default serialization, so every non-transient field, paragraph included, is written
	 * and read as it is.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {

		stream.defaultWriteObject();
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
	}
}
