package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.site.MultiSite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.math.MathUtil;

import java.io.IOException;

public abstract class StateMachineUnit extends BinnedFirm {
    public static final Schema TYPE20 = new TypeTag(StateMachineUnit.class);

    private byte stage;
    private byte ticks;


    @Override
    public Site getFirmType() {
        return getMultiSite();
    }

    public MultiSite getMultiSite() {
        return (MultiSite) SiteRegistry.allSites[typeIndex];
    }

    @Override
    public final void onEvent(int delta, int ts) {
        super.onEvent(delta, ts);
        if(this.active) {
            switch(this.stage) {
                case 0:
                    if(this.hasAllInputs(this.getMultiSite().codes) && this.pushState()) {
                        boolean consumed = this.takeInputs(this.getMultiSite().codes);
                        assert consumed;

                        this.stage = 1;
                        this.ticks = 0;
                        this.setState((byte)1);
                        break;
                    }

                    this.addOutput();
                    this.setState((byte)-1);
                    break;
                case 1:
                    this.addInput();
                    ++this.ticks;
                    if(this.ticks > 6) {
                        this.stage = 2;
                    }
                    break;
                case 2:
                    if(this.pushPhase()) {
                        this.stage = 0;
                        this.setState((byte)0);
                    } else {
                        this.addOutput();
                        this.setState((byte)-1);
                    }
            }

            this.updateIndicator();
        }
    }

    @Override
    public void markBusy() {
        super.markBusy();
        this.updateIndicator();
    }

    private void updateIndicator() {
        if(this.busy) {
            byte missing = (byte)~this.countMissing(this.getMultiSite().codes);
            this.world.environment.setQuad(this.code, this.stage, this.getIndicatorPhase(), MathUtil.floatToByte(Math.min(1.0F, (float)this.ticks / 6.0F)), missing);
        }

    }

    protected boolean pushState() {
        return true;
    }

    public byte getIndicatorPhase() {
        return 0;
    }

    protected abstract boolean pushPhase();

    @Override
	public void write(ObjectWriter writer) throws IOException {
		super.write(writer);
		writer.writeByte(stage);
		writer.writeByte(ticks);
	}

	@Override
	public void read(ObjectReader reader, int version) throws IOException {
		super.read(reader, version);
		stage = reader.input.readByte();
		ticks = reader.input.readByte();
	}

	@Override
	public void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public void readFrom(ObjectReader reader, int version) throws IOException {
		super.readFrom(reader, version);
	}
}
