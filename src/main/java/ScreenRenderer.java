import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

/**
 * Keeps no per-frame state apart from lineHeight and contentTop: each draw call rereads session,
 * model and canvas, so a screen shows whatever those objects hold at paint time.
 */
public class ScreenRenderer
{

    /**
     * Must run after the session fonts and headerImage are loaded, because both layout values
     * below are measured from them and never recomputed.
     */
    public ScreenRenderer(GameCanvas gamecanvas, MenuScreen menupage, GameSession gamesession)
    {
        session = gamesession;
        painter = gamecanvas.getResources();
        model = menupage;
        canvas = gamecanvas;
        // Row height depends on screen height and language. Up to 128 px tall it is the small bold
        // font height, plus 4 for Chinese. Above that it gets 4 more in both cases. With a 12 px
        // font on a 208 px screen this gives 16, or 20 for Chinese.
        lineHeight = session.screenHeight <= 128 ? session.isChinese ? session.fontBoldSmall.getHeight() + 4 : session.fontBoldSmall.getHeight() : session.isChinese ? session.fontBoldSmall.getHeight() + 4 + 4 : session.fontBoldSmall.getHeight() + 4;
        // Content starts one row below the header image, except on screens 100 px tall or less,
        // where it is a fixed 20. A 30 px header with lineHeight 16 gives 46.
        contentTop = session.screenHeight <= 100 ? 20 : session.headerImage.getHeight() + lineHeight;
        // Screens 176 px wide always start content at 52, whatever the height and header size.
        contentTop = session.screenWidth == 176 ? 52 : contentTop;
    }

    /**
     * Uses the title image anchored at width / 2 with HCENTER|TOP (17), so it is centred
     * horizontally.
     */
    public void drawCopyright(Graphics graphics, int x, int y, int width, int height, String text[][])
    {
        int baseWidth = 128;
        int baseHeight = 128;
        // extraWidth and extraHeight are how much the screen exceeds the 128x128 base. The fixed
        // offsets below assume that base, and these deltas widen rows and push bottom rows down.
        // On 176x208, extraWidth 48 and extraHeight 80 put the address row at y + 183.
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        graphics.setColor(session.colorBackground);
        graphics.fillRect(0, 0, session.screenWidth, session.screenHeight);
        graphics.drawImage(canvas.titleImage, width / 2, 0, 17);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            "(c)examplesoft"
        }, x + 0, y - 3, 123 + extraWidth, 32, session.colorText, session.colorEdge, 3, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            "http://examplesoft.example"
        }, x + 2, y + 103 + extraHeight, 123 + extraWidth, 21, session.colorHighlight, session.colorEdge, 3, 5, 0);
        // frameCounter % 8 is 4 to 7 on half of every eight frames, so the prompt blinks with a
        // 50% duty cycle.
        if(canvas.frameCounter % 8 > 3)
            painter.drawTextLines(graphics, session.fontBoldSmall, new String[] {
                session.getText(42)
            }, x + 2, y + 80 + extraHeight, 123 + extraWidth, 21, session.colorAmber, session.colorEdge, 3, 5, 2);
    }

    public void drawHeader(Graphics graphics, int x, int y, int width, int height, String text[][])
    {
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        graphics.setColor(session.colorBackground);
        graphics.fillRect(0, 0, session.screenWidth, session.screenHeight);

        // The bottom bar with the soft-key labels is drawn only on screens taller than 100 px and
        // when the menu state is not 418.
        if(height > 100 && model.currentState != 418)
        {
            // The bar's top is lineHeight - 2 above the bottom edge, so it always hugs the bottom.
            // With height 160 and lineHeight 16 it starts at y 146.
            painter.drawBox(graphics, x - 2, height - lineHeight + 2, 133 + extraWidth, lineHeight + 1, session.colorHighlight, session.colorGreen, 0);
            if(session.leftSoftKeyText != "")
                painter.drawPlainString(graphics, session.fontPlain, session.leftSoftKeyText, 2, session.screenHeight - 2, session.colorCream, 36);
            if(session.rightSoftKeyText != "")
                painter.drawPlainString(graphics, session.fontPlain, session.rightSoftKeyText, session.screenWidth - 2, session.screenHeight - 2, session.colorFrame, 40);
        }
        painter.drawAnchoredImage(graphics, session.headerImage, 0, y, width, 40, 17);
        // On short screens the title goes at y 1, over the header image. Otherwise it goes one
        // pixel below the image.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.headerText
        }, x + 0, height <= 100 ? 1 : y + session.headerImage.getHeight() + 1, 129 + extraWidth, 18, session.colorWhite, session.colorHighlight, 17, 0, 2);
    }

    public void drawRecordTable(Graphics graphics, int x, int y, int width, int height, String text[][])
    {
        // Offsets here are relative to a 109x50 base, which is the table's own area rather than
        // the screen. drawRecordPage passes width - 10 and height 55, so extraHeight is 5 there.
        int extraWidth = width - 109;
        int extraHeight = height - 50;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        graphics.setColor(session.colorBackground);
        graphics.fillRect(x, y, width, height);
        // The heading shows levelInfo[selectedIndex][0] between arrows, so selectedIndex must be a
        // valid index into levelInfo.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append("<< ").append(session.levelInfo[model.selectedIndex][0]).append(" >>").toString()
        }, x + 7, y + 0, 95 + extraWidth, 14, session.colorHighlight, session.colorEdge, 3, 5, 0);
        // Each of the three ranks takes a row, 12 px apart at y + 15, + 27 and + 39. The label
        // half comes from getCellText(row, rank, true) and the value half from the same call with
        // false. Rows passed to getCellText are 1-based, so they are selectedIndex + 1. Rank 1
        // uses amber and yellow, and the others use white.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append("1. ").append(session.getCellText(model.selectedIndex + 1, 1, true)).toString()
        }, x + 2, y + 15, 53, 14, session.colorAmber, session.colorHighlight, 20, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getCellText(model.selectedIndex + 1, 1, false)
        }, x + 47, y + 15, 56 + extraWidth, 14, session.colorYellow, session.colorHighlight, 24, 5, 1);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append("2. ").append(session.getCellText(model.selectedIndex + 1, 2, true)).toString()
        }, x + 2, y + 27, 53, 14, session.colorWhite, session.colorEdge, 20, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getCellText(model.selectedIndex + 1, 2, false)
        }, x + 47, y + 27, 56 + extraWidth, 14, session.colorWhite, session.colorEdge, 24, 5, 0);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append("3. ").append(session.getCellText(model.selectedIndex + 1, 3, true)).toString()
        }, x + 2, y + 39, 53, 14, session.colorWhite, session.colorEdge, 20, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getCellText(model.selectedIndex + 1, 3, false)
        }, x + 47, y + 39, 56 + extraWidth, 14, session.colorWhite, session.colorEdge, 24, 5, 0);
    }

    public void drawRaceScene(Graphics graphics, int x, int y, int width, int height, String text[][])
    {
        int idleFlag = session.isReversing && session.levelIndex == 2 && !session.isRunning && !session.isSpinning && session.delayFrames <= -1 ? 0 : 1;
        // Track triangles are filled through the Nokia DirectGraphics API, which takes its own
        // ARGB colour argument. That is why fillColor is kept apart from the Graphics colour set
        // for the rectangles.
        DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        graphics.setColor(session.colorSilver);
        graphics.fillRect(0, 0, session.screenWidth, session.screenHeight);
        painter.drawBox(graphics, x - 2, lineHeight * 2 - 8, 132 + extraWidth, 100 + extraHeight, session.colorSilver, session.colorLightGray, 0);
        // The ground line sits three cell widths above the bottom. The crowd rows, bands and track
        // are all placed relative to it.
        int groundY = height - session.cellWidth * 3;
        int bandHeight = 11;
        int topBandHeight = 11;
        int crowdHeight = session.crowdImage.getHeight();
        // Screens under 102 px tall shrink both coloured bands from 11 to 6 px so the crowd still
        // fits above the ground.
        if(height < 102)
        {
            bandHeight = 6;
            topBandHeight = 6;
        }
        // background tiles scroll with the elapsed ticks
        int scrollOffset = ((int)(session.lastTickA / 8L) * 16) / 100;
        // Scrolling uses the same rate as the track, 16 px per 100 ticks, wrapped to one crowd
        // tile. With lastTickA 800: 800 / 8 = 100, 100 * 16 / 100 = 16, and with a 32 px tile the
        // offset stays 16.
        scrollOffset %= session.crowdImage.getWidth();
        // Two extra tiles cover the gap left when the row is shifted left by up to one tile width.
        int tileCount = (session.screenWidth / session.crowdImage.getWidth()) + 2;
        for(int tile = 0; tile < tileCount; tile++)
        {
            // A second crowd row is stacked above the first only when the screen is taller than
            // 128 px.
            if(extraHeight > 0)
                graphics.drawImage(session.crowdImage, tile * session.crowdImage.getWidth() - scrollOffset, groundY - crowdHeight * 2 - bandHeight - topBandHeight + 2, 20);
            graphics.drawImage(session.crowdImage, tile * session.crowdImage.getWidth() - scrollOffset, groundY - crowdHeight - bandHeight - topBandHeight + 2, 20);
        }

        painter.drawBox(graphics, x - 1, groundY - topBandHeight - bandHeight, 130 + extraWidth, topBandHeight, 0, session.colorWhite, 0);
        painter.drawBox(graphics, x - 1, groundY - bandHeight, 130 + extraWidth, bandHeight, session.colorHighlight, session.colorBackground, 0);
        painter.drawBox(graphics, x - 2, groundY, 130 + extraWidth, 36, session.colorHighlight, session.colorOrange, 0);
        graphics.setColor(0);
        // A black line marks the top edge of the ground, one pixel above groundY.
        graphics.drawLine(0, groundY - 1, width, groundY - 1);
        // The score, target and best-distance strip at the top is drawn only on screens taller
        // than 101 px.
        if(height > 101)
        {
            painter.drawBox(graphics, x - 2, -1, 132 + extraWidth, lineHeight * 2 - 8, session.colorSilver, session.colorSilver, 0);
            painter.drawTextLines(graphics, session.fontBold, new String[] {
                (new StringBuffer()).append(session.getText(62)).append(":").append(session.scoreText).toString()
            }, x + 3, lineHeight - 4, 53, 12, session.colorAmber, session.colorEdge, 20, 5, 1);
            painter.drawTextLines(graphics, session.fontBold, new String[] {
                (new StringBuffer()).append(session.getText(63)).append(":").append(session.targetText).toString()
            }, x + 65, 1, 58 + extraWidth, 12, session.colorCream, session.colorEdge, 24, 5, 1);
            // A dash is shown until at least one attempt is recorded.
            painter.drawTextLines(graphics, session.fontBold, new String[] {
                session.attemptCount < 1 ? "-" : session.formatAmount(session.bestDistance, session.unitSuffix)
            }, x + 3, y + 1, 119 + extraWidth, 12, session.colorText, session.colorHighlight, 20, 0, 1);
        }
        // lastTickA is split into a whole cell index and a pixel shift inside the cell at 16 px
        // per 100 ticks. For 1250 this gives firstCell 12 and cellFraction 5000, so cellShift is
        // 5000 * 16 / 10000 = 8.
        int firstCell = (int)((session.lastTickA - (int)session.lastTickA % 100) / 100);
        int cellFraction = (int)session.lastTickA % 100 * 100;
        int cellShift = (cellFraction * 16) / 10000;
        // Enough two-grid-wide columns to span the screen, plus two. The loop draws two more
        // beyond that, so partly visible edge cells are covered.
        int visibleCells = (session.screenWidth / (session.gridWidth * 2)) + 2;
        // leadCells columns lie left of x 30, the runner's reference point. With gridWidth 8 the
        // columns are 16 px wide, leadCells is 30 / 16 + 2 = 3, and with a shift of 8 the first
        // column sits at 30 - 48 - 8 = -26.
        int leadCells = (30 / (session.gridWidth * 2)) + 2;
        int cellX = 30 - leadCells * (session.gridWidth * 2) - cellShift;
        int trackY = groundY + session.cellWidth;
        // previousType records the ground group of the last cell: 0, 1 or 2, or -1 before the
        // first cell. Cases 0, 1, 9, 10, 13 and 14 start a new fill only when the group changes,
        // so a run of similar ground is filled once.
        int previousType = -1;
        for(int column = 0; column < visibleCells + 2; column++)
        {
            int cellIndex = (firstCell - leadCells) + column;
            int cellType = session.cellAt(cellIndex);
            int segX = cellX - session.gridWidth;
            int segWidth = session.gridWidth * 2;
            boolean drawRing = false;
            boolean tallFence = false;
            boolean lowFence = false;
            boolean drawDiagonal = false;
            boolean drawSegment = false;
            // a new coloured segment starts where the kind of ground changes
            switch(cellType)
            {
            case 0:
                drawSegment = previousType != 0;
                previousType = 0;
                break;

            case 1:
            case 9:
            case 10:
                drawDiagonal = true;
                drawSegment = previousType != 0;
                previousType = 0;
                break;

            // Case 13 falls through into 14, so it sets both fence flags. The fence drawing checks
            // tallFence first, so only the tall fence appears.
            case 13:
                tallFence = true;
            case 14:
                lowFence = true;
                drawDiagonal = true;
                drawSegment = previousType != 0;
                previousType = 0;
                break;

            // Case 3 always starts a segment and falls through. Because drawSegment is already
            // true, it gets no diagonal, while case 12 gets a diagonal and no segment. Cases 3, 4
            // and 12 all end in group 2.
            case 3:
                drawSegment = true;
            case 12:
                drawDiagonal = !drawSegment;
            case 4:
                previousType = 2;
                break;

            case 5:
                drawSegment = true;
                previousType = 1;
                break;

            // Same fall-through pattern as cases 3, 12 and 4, but for group 1: case 6 fills and
            // adds the ring, case 11 draws only the diagonal, and case 8 only sets the group.
            case 6:
                drawSegment = true;
                drawRing = true;
            case 11:
                drawDiagonal = !drawSegment;
            case 8:
                previousType = 1;
                break;

            // Types 2, 7 and any unlisted value draw nothing of their own and leave previousType
            // unchanged, so the next cell compares against the group before them.
            case 2:
            case 7:
            default:
                break;
            }
            // The leftmost column always starts a fill, so ground left of the first group change
            // is painted too.
            if(column == 0)
                drawSegment = true;
            if(drawSegment)
            {
                // runLength counts how many columns of the same kind of ground the fill rectangle
                // spans. It is capped so the run never reaches past the last drawn column.
                int runLength = 1;
                int segmentType = session.typeOfCell(cellType);
                int nextType = session.typeOfCell(session.cellAt(cellIndex + runLength));
                for(; column + runLength < visibleCells + 2 && nextType == segmentType; nextType = session.typeOfCell(session.cellAt(cellIndex + runLength)))
                    runLength++;

                if(runLength > 0)
                {
                    // fillColor is the ARGB colour for the slanted triangle, and the setColor
                    // calls give the rectangle colour. Segment types outside 0 to 3 keep this
                    // default triangle colour and whatever Graphics colour was last set.
                    int fillColor = -26266;
                    if(segmentType == 0)
                        graphics.setColor(session.colorPeach);
                    else
                    if(segmentType == 1)
                    {
                        fillColor = -13395661;
                        graphics.setColor(session.colorTeal);
                    } else
                    if(segmentType == 2)
                    {
                        fillColor = -103;
                        graphics.setColor(session.colorPink);
                    } else
                    if(segmentType == 3)
                    {
                        fillColor = -1;
                        graphics.setColor(session.colorFrame);
                    }
                    // The 176 px wide layout uses fillPolygon with the same three vertices that
                    // fillTriangle gets on other sizes. The triangle runs from one column left of
                    // segX to two columns right of it, three cell widths tall, and forms the
                    // slanted leading edge of the run.
                    if(session.screenWidth == 176)
                        directGraphics.fillPolygon(new int[] {
                            segX - segWidth, segX + segWidth * 2, segX + segWidth * 2
                        }, 0, new int[] {
                            trackY - session.cellWidth, trackY - session.cellWidth, trackY + session.cellWidth * 2
                        }, 0, 3, fillColor);
                    else
                        directGraphics.fillTriangle(segX - segWidth, trackY - session.cellWidth, segX + segWidth * 2, trackY - session.cellWidth, segX + segWidth * 2, trackY + session.cellWidth * 2, fillColor);
                    // The rectangle continues the run after the triangle, one column per extra
                    // cell. A run of 1 gives width 0, so only the triangle shows. A run of 4 adds
                    // three columns.
                    graphics.fillRect(segX + segWidth * 2, trackY - session.cellWidth, segWidth * Math.max(0, runLength - 1), session.cellWidth * 3);
                    // Ground type 0 gets three brown lines, one at the bottom of each cell row.
                    // Each is shifted right by one column more than the one above to follow the
                    // slant.
                    if(segmentType == 0)
                    {
                        graphics.setColor(session.colorBrown);
                        graphics.drawLine(segX - segWidth, trackY - 1, segX + runLength * segWidth, trackY - 1);
                        graphics.drawLine(segX, (trackY + session.cellWidth) - 1, segX + segWidth + runLength * segWidth, (trackY + session.cellWidth) - 1);
                        graphics.drawLine(segX + segWidth, (trackY + session.cellWidth * 2) - 1, segX + segWidth * 2 + runLength * segWidth, (trackY + session.cellWidth * 2) - 1);
                    }
                    // The ring is only drawn on levels 2 and 6. Anchor 24 is TOP|RIGHT, so x
                    // gives the image's right edge.
                    if(drawRing && (session.levelIndex == 2 || session.levelIndex == 6))
                        graphics.drawImage(session.ringImage, segX + session.gridWidth - 2, (trackY + session.cellHeight) - session.ringImage.getHeight() / 2 - 1, 24);
                }
            }
            // The diagonal traces the same slanted edge as the fill triangle, from its top-left
            // corner to its bottom-right corner.
            if(drawDiagonal)
            {
                graphics.setColor(session.colorHighlight);
                graphics.drawLine(segX - segWidth, trackY - session.cellWidth, segX + segWidth * 2, trackY + session.cellWidth * 2);
            }
            // The tall fence has two 11 px posts, one per cell row and one column apart, and two
            // rails joining their tops at 11 and 10 px.
            if(tallFence)
            {
                graphics.setColor(session.colorHighlight);
                graphics.drawLine(segX, trackY, segX, trackY - 11);
                graphics.drawLine(segX + segWidth, trackY + session.cellWidth, segX + segWidth, (trackY + session.cellWidth) - 11);
                graphics.drawLine(segX, trackY - 11, segX + segWidth, (trackY + session.cellWidth) - 11);
                graphics.drawLine(segX, trackY - 10, segX + segWidth, (trackY + session.cellWidth) - 10);
            } else
            if(lowFence)
            {
                // The low fence has 4 px posts, 10 px horizontal feet, and two slanted bars 8 and
                // 10 px to the right of the posts.
                graphics.setColor(session.colorHighlight);
                graphics.drawLine(segX, trackY, segX, trackY - 4);
                graphics.drawLine(segX + segWidth, trackY + session.cellWidth, segX + segWidth, (trackY + session.cellWidth) - 4);
                graphics.drawLine(segX, trackY, segX + 10, trackY);
                graphics.drawLine(segX + segWidth, trackY + session.cellWidth, segX + segWidth + 10, trackY + session.cellWidth);
                graphics.drawLine(segX + 8, trackY, segX + segWidth + 8, trackY + session.cellWidth);
                graphics.drawLine(segX + 10, trackY, segX + segWidth + 10, trackY + session.cellWidth);
            }
            // Columns advance by a fixed two grid widths, and the fill rectangles use the same
            // width, so neighbouring runs meet without gaps.
            cellX += session.gridWidth * 2;
        }

        int startX = 30 - 10;
        // The runner sits 20 px left of the reference x, offset by how far elapsedTime is ahead of
        // the scroll position at 16 px per 100 ticks. A lead of 50 ticks gives 20 + 8 - 10 = 18.
        int playerX = 30 - 10 + (((int)session.elapsedTime - (int)session.lastTickA) * 16) / 100 - 10;
        // Height above the track uses the same scale. A velocity of 50 lifts the sprite 8 px.
        int lift = (int)((session.velocity * 16L) / 100L);
        // frame is the sprite frame drawn at the end. The value -1 skips that final draw, either
        // because the branch already drew the sprite or because the runner has left the screen.
        int frame = 7;
        switch(session.levelIndex)
        {
        // Level 1 holds frame 7 during the start delay and otherwise cycles frames 0 to 6 on the
        // canvas tick.
        case 1:
            if(session.delayFrames > -1)
                frame = 7;
            else
                frame = (int)(canvas.getTicks() % 7L);
            break;

        // Level 5 is checked in order: delay, then running, then the reversing states. Before
        // elapsedTime 4200 the frame is 8. After that, acceleration above 40 gives 9, below -40
        // gives 11, and anything in between gives 10.
        case 5:
            if(session.delayFrames > -1)
                frame = 7;
            else
            if(!session.isReversing)
                frame = (int)(canvas.getTicks() % 7L);
            else
            if(session.pauseFrames > -1)
                frame = 12;
            else
            if(session.elapsedTime < 4200L)
                frame = 8;
            else
            if(session.acceleration > 40L)
                frame = 9;
            else
            if(session.acceleration < -40L)
                frame = 11;
            else
                frame = 10;
            break;

        // On level 4 the bonus state wins over phase 10, which shows frame 0. The delay and
        // running checks come after both.
        case 4:
            if(session.bonusFrames > -1)
                frame = 12;
            else
            if(session.phase == 10)
                frame = 0;
            else
            if(session.delayFrames > -1)
                frame = 7;
            else
                frame = (int)(canvas.getTicks() % 7L);
            break;

        // Level 3 draws the held bar as a line before the sprite. While spinning and in the
        // running pose it is slanted and sits one cell width above the lifted track point.
        case 3:
            graphics.setColor(session.colorHighlight);
            if(session.isSpinning)
            {
                frame = 14;
                int barX = playerX + 10;
                int barY = trackY - lift - session.cellWidth;
                graphics.drawLine(barX - 20, barY + 4, barX + 10, barY - 4);
            } else
            if(session.isReversing && session.delayFrames <= -1)
            {
                frame = 16;
                int barX = playerX;
                int barY = trackY - lift;
                if(session.acceleration > 100L)
                    graphics.drawLine(barX - 30, barY + 10, barX, barY);
                else
                if(session.acceleration < -100L)
                    graphics.drawLine(barX - 30, barY - 10, barX, barY);
                else
                    graphics.drawLine(barX - 30, barY, barX, barY);
                // After release the runner slides left by the time since startTime at the usual 16
                // px per 100 ticks, so the scene follows the thrown object instead.
                playerX -= (((int)session.elapsedTime - (int)session.startTime) * 16) / 100;
                // Once the whole sprite is past the left edge it is no longer drawn. While still
                // visible it is put back on the track with lift 0, because lift now applies only
                // to the thrown object.
                if(playerX < -session.runnerSprites.getFrameWidth())
                    frame = -1;
                else
                    lift = 0;
            } else
            {
                frame = (int)(canvas.getTicks() % 7L);
                if(session.delayFrames > -1)
                    frame = 14;
                int barX = playerX + 10;
                int barY = trackY - lift - session.cellWidth;
                graphics.drawLine(barX - 20, barY + 2, barX + 10, barY - 2);
            }
            break;

        // Levels 6 and 2 follow the same pattern. After release the object flies at the lifted
        // height while the runner slides away, and before release the sprite frame is chosen from
        // the throw angle.
        case 6:
            graphics.setColor(session.colorAmber);
            if(!session.isRunning && !session.isSpinning && session.delayFrames <= -1)
            {
                frame = 16;
                drawDiscus(graphics, playerX, trackY - lift, 5);
                playerX -= (((int)session.elapsedTime - (int)session.startTime) * 16) / 100;
                if(playerX < -session.runnerSprites.getFrameWidth())
                    frame = -1;
                else
                    lift = 0;
            } else
            {
                frame = 16;
                if(session.delayFrames > -1)
                    frame = 16;
                int handX = playerX + 10;
                int handY = trackY - lift - session.cellWidth;
                int footY = trackY - lift + session.cellHeight;
                int spriteTop = footY - session.runnerSprites.getFrameHeight();
                int yAdjust = 0;
                int xAdjust = 0;
                // Sprite sheets with 21 px frames hold the discus 5 px higher to match the smaller
                // art.
                if(session.runnerSprites.getFrameHeight() == 21)
                {
                    yAdjust = -5;
                }
                graphics.setColor(session.colorHighlight);
                if(!session.isRunning && !session.isSpinning)
                {
                    drawDiscus(graphics, playerX + 17, spriteTop + 15, 4);
                } else
                {
                    // The runner is drawn here with an angle-specific frame, so the final draw is
                    // turned off to avoid drawing it twice.
                    frame = -1;
                    // Angles in [135, 215) use frame 16 through drawAtFrame, (215, 315) use frame
                    // 13, and (45, 135) use frame 15 with no discus. Every other angle, including
                    // exactly 215 and 315 and 45 or less, takes the last branch with frame 16.
                    if(session.angle >= 135L && session.angle < 215L)
                    {
                        session.runnerSprites.drawAtFrame(graphics, playerX, footY - session.runnerSprites.getFrameHeight(), 16, 8192);
                        drawDiscus(graphics, playerX + 2, spriteTop + 19 + yAdjust, 4);
                    } else
                    if(session.angle > 215L && session.angle < 315L)
                    {
                        session.runnerSprites.drawAt(graphics, playerX, footY - session.runnerSprites.getFrameHeight(), 13);
                        drawDiscus(graphics, playerX + 13, spriteTop + 17 + yAdjust, 5);
                    } else
                    if(session.angle > 45L && session.angle < 135L)
                        session.runnerSprites.drawAt(graphics, playerX, spriteTop, 15);
                    else
                    {
                        session.runnerSprites.drawAt(graphics, playerX, spriteTop, 16);
                        drawDiscus(graphics, playerX + 17, spriteTop + 15 + yAdjust, 4);
                    }
                }
            }
            break;

        case 2:
            // Level 2 matches level 6, but the thrown object is a hammer head with a handle line.
            // After release the handle slopes with acceleration beyond ±100.
            graphics.setColor(session.colorAmber);
            if(!session.isRunning && !session.isSpinning && session.delayFrames <= -1)
            {
                frame = 16;
                int headX = playerX;
                int headY = trackY - lift;
                if(session.acceleration > 100L)
                    drawHammer(graphics, headX, headY, headX - 20, headY + 10, 4);
                else
                if(session.acceleration < -100L)
                    drawHammer(graphics, headX, headY, headX - 20, headY - 10, 4);
                else
                    drawHammer(graphics, headX, headY, headX - 25, headY, 4);
                playerX -= (((int)session.elapsedTime - (int)session.startTime) * 16) / 100;
                if(playerX < -session.runnerSprites.getFrameWidth())
                    frame = -1;
                else
                    lift = 0;
            } else
            {
                frame = 16;
                if(session.delayFrames > -1)
                    frame = 16;
                int handX = playerX + 10;
                int handY = trackY - lift - session.cellWidth;
                int footY = trackY - lift + session.cellHeight;
                int spriteTop = footY - session.runnerSprites.getFrameHeight();
                int yAdjust = 0;
                int xAdjust = 0;
                // Sprite sheets with 21 px frames shift the hammer 8 px up and 3 px sideways.
                if(session.runnerSprites.getFrameHeight() == 21)
                {
                    yAdjust = -8;
                    xAdjust = 3;
                }
                graphics.setColor(session.colorHighlight);
                if(!session.isRunning && !session.isSpinning)
                {
                    // Before the throw the head rests at foot level by the sprite's right edge,
                    // and the handle runs up to the hand near the sprite's middle.
                    drawHammer(graphics, playerX + session.runnerSprites.getFrameWidth(), trackY - lift + session.cellHeight, playerX + 17, spriteTop + 15 + yAdjust, 4);
                } else
                {
                    frame = -1;
                    if(session.angle >= 135L && session.angle < 215L)
                    {
                        session.runnerSprites.drawAtFrame(graphics, playerX, footY - session.runnerSprites.getFrameHeight(), 16, 8192);
                        drawHammer(graphics, (playerX - 15) + xAdjust, spriteTop + session.cellHeight + 20 + yAdjust, playerX + 2, spriteTop + 16 + yAdjust, 4);
                    } else
                    if(session.angle > 215L && session.angle < 315L)
                    {
                        session.runnerSprites.drawAt(graphics, playerX, footY - session.runnerSprites.getFrameHeight(), 13);
                        drawHammer(graphics, ((playerX + 25) - xAdjust) - xAdjust, (footY - session.runnerSprites.getFrameHeight()) + session.cellHeight + 10 + yAdjust, playerX + 13, spriteTop + 18 + yAdjust, 5);
                    } else
                    if(session.angle > 45L && session.angle < 135L)
                        session.runnerSprites.drawAt(graphics, playerX, spriteTop, 15);
                    else
                    {
                        session.runnerSprites.drawAt(graphics, playerX, spriteTop, 16);
                        drawHammer(graphics, playerX + 10 + session.runnerSprites.getFrameWidth() + xAdjust, (footY - session.runnerSprites.getFrameHeight()) + 5 + yAdjust, (playerX + 17) - xAdjust, spriteTop + 15 + yAdjust, 4);
                    }
                }
            }
            break;
        }
        if(frame > -1)
        {
            // In phase 10 the runner jumps 20 px for 200 of every 2000 ticks. With lastTickA 1950,
            // (1950 + 100) % 2000 = 50, which is under 200, so the sprite is raised.
            int bounce = session.phase == 10 && (session.lastTickA + 100L) % 2000L < 200L ? -20 : 0;
            // The sprite's bottom edge is placed at the lifted track height plus cellHeight, which
            // is the foot line used by the throw branches too.
            session.runnerSprites.drawAt(graphics, playerX, (trackY + bounce) - lift + session.cellHeight - session.runnerSprites.getFrameHeight(), frame);
        }
    }

    /**
     * The discus is a black bar 3 px tall and 2 × halfWidth wide, centred on the given point.
     */
    public void drawDiscus(Graphics graphics, int centerX, int centerY, int halfWidth)
    {
        graphics.setColor(0);
        graphics.fillRect(centerX - halfWidth, centerY - 1, halfWidth * 2, 3);
    }

    /**
     * The head is a filled black circle of the given radius centred on (x1, y1), and the handle is
     * a line from there to (x2, y2). Any exception is printed and swallowed, so the rest of the
     * frame still draws.
     */
    public void drawHammer(Graphics graphics, int x1, int y1, int x2, int y2, int radius)
    {
        try
        {
            graphics.setColor(0);
            graphics.fillArc(x1 - radius, y1 - radius, radius * 2, radius * 2, 0, 360);
            graphics.drawLine(x1, y1, x2, y2);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void drawTitleScreen(Graphics graphics, int width, int height)
    {
        // The title layout uses a 128x160 base. The image is placed in the area above one bold
        // text line, and the blinking prompt uses the bottom strip.
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 160;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        graphics.setColor(session.colorBackground);
        graphics.fillRect(0, 0, session.screenWidth, session.screenHeight);
        painter.drawAnchoredImage(graphics, canvas.titleImage, 0, 0, width, height - session.fontBold.getHeight(), 3);
        if(canvas.frameCounter % 8 > 3)
            painter.drawTextLines(graphics, session.fontBold, new String[] {
                session.getText(42)
            }, 0, height - session.fontBoldSmall.getHeight() - 2, width, session.fontBoldSmall.getHeight(), session.colorAmber, session.colorHighlight, 3, 5, 2);
    }

    public void drawMainPage(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        // drawMainPage and drawCompetitionList draw the same header plus a model list 15 px in,
        // starting at contentTop.
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        painter.drawList(graphics, model, x + 15, contentTop);
    }

    public void drawCompetitionList(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        painter.drawList(graphics, model, x + 15, contentTop);
    }

    public void drawHelpText(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        int listTop = height > 101 ? 52 + halfExtraHeight : 12;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        String lines[] = {
            "\u6b22\u8fce\u4f7f\u7528\u5168\u80fd\u5965\u8fd0", "\u6bcf\u4e2a\u9879\u76ee\u5f00\u59cb\u524d\u6709", "\u64cd\u4f5c\u63d0\u793a\u5ba2\u670d\u7535\u8bdd", "010-55501234.\u5ba2\u670d", "sms_service@support.example"
        };
        // Help rows are spaced lineHeight - 7 apart, starting 3 px above contentTop. With
        // lineHeight 16 the rows are 9 px apart, and the fifth starts at contentTop + 33.
        for(int row = 0; row < lines.length; row++)
            painter.drawTextLines(graphics, session.fontBold, new String[] {
                lines[row]
            }, x, contentTop - 3 + (lineHeight - 7) * row, width, lineHeight, session.colorCream, session.colorHighlight, 17, 3, 1);

    }

    public void drawRecordPage(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        // The table starts 52 px down on tall screens plus half the extra height, so on a 160 px
        // screen it starts at 68. Screens 101 px tall or less use 12.
        int listTop = height > 101 ? 52 + halfExtraHeight : 12;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        // Any exception while drawing the table, such as a selection without a matcher row, is
        // ignored, and the page shows only its header.
        try
        {
            // This page also writes matchIndex as the 1-based record number, and code reading
            // matchIndex gets it from here. The table data is itemMatchers[selectedIndex].
            model.matchIndex = model.selectedIndex + 1;
            drawRecordTable(graphics, 5, listTop, width - 10, 55, model.itemMatchers[model.matchIndex - 1]);
        }
        catch(Exception ignored) { }
    }

    /**
     * Sizes the per-record arrays to allItems.length, giving each row height 30 and offset 55.
     * itemMatchers must already hold at least allItems.length entries. filteredItems is always
     * left empty, and the return value is always 0. With no records the arrays are empty and the
     * loop is skipped.
     */
    public int initRecords(int width, int height, String labels[])
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        String emptyRows[][] = new String[0][];
        model.itemHeights = new int[model.allItems.length];
        model.itemOffsets = new int[model.allItems.length];
        if(model.allItems.length > 0)
        {
            for(int row = 0; row < model.allItems.length; row++)
            {
                model.itemHeights[row] = 30;
                // Each row gets the columns array of its own new DataTable, so rows do not share
                // column data.
                DataTable datatable = new DataTable();
                model.itemMatchers[row] = datatable.columns;
                model.itemOffsets[row] = 55;
            }

        }
        model.filteredItems = emptyRows;
        return 0;
    }

    public void drawSettingsMenu(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        String label = "";
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        int defaultColor = session.colorAmber;
        // Both columns shift right by half the extra width, and by 10 px less on screens under 102
        // px. At width 176 they shift 24 px, and at width 96 they shift -26.
        int shiftX = halfExtraWidth;
        if(width < 102)
            shiftX -= 10;
        // The selected row is amber and the others are cream. The value of the selected row is
        // also wrapped in << and >>.
        int rowColor = model.selectedIndex != 0 ? session.colorCream : session.colorAmber;
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(51).toUpperCase()).append(" :").toString()
        }, x + 5 + shiftX, contentTop, 68, lineHeight, rowColor, session.colorEdge, 10, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(model.selectedIndex == 0 ? "<< " : "").append(session.soundOn ? session.getText(38).toUpperCase() : session.getText(37).toUpperCase()).append(model.selectedIndex == 0 ? " >>" : "").toString()
        }, x + 79 + shiftX, contentTop, 41 + extraWidth, lineHeight, rowColor, session.colorEdge, 6, 5, 2);
        // With sound off, the volume row is dark grey whether or not it is selected, and its value
        // shows the off text instead of the number.
        rowColor = !session.soundOn ? session.colorDarkGray : model.selectedIndex != 1 ? session.colorCream : session.colorAmber;
        label = (new StringBuffer()).append(session.getText(59)).append(":").toString();
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            label
        }, x + 5 + shiftX, contentTop + lineHeight, 68, lineHeight, rowColor, session.colorEdge, 10, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(model.selectedIndex != 1 ? "" : "<< ").append(session.soundOn ? String.valueOf(session.volume) : session.getText(37).toUpperCase()).append(model.selectedIndex == 1 ? " >>" : "").toString()
        }, x + 79 + shiftX, contentTop + lineHeight, 41 + extraWidth, lineHeight, rowColor, session.colorEdge, 6, 5, 2);
        rowColor = model.selectedIndex != 2 ? session.colorCream : session.colorAmber;
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(20)
        }, x + 5 + shiftX, contentTop + lineHeight * 2, 68, lineHeight, rowColor, session.colorEdge, 10, 5, 2);
        // The third row shows on or off for the instructions setting, using the same two texts as
        // the sound row.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(model.selectedIndex != 2 ? "" : "<< ").append(session.instructionsOn ? session.getText(38).toUpperCase() : session.getText(37).toUpperCase()).append(model.selectedIndex == 2 ? " >>" : "").toString()
        }, x + 79 + shiftX, contentTop + lineHeight * 2, 41 + extraWidth, lineHeight, rowColor, session.colorEdge, 6, 5, 2);
    }

    public void drawEventIntro(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        // A band as tall as one row, plus one pixel, sits behind the level name from contentTop,
        // with the target and prompt on the next two rows.
        painter.drawBox(graphics, (x + 1) - 5, contentTop, 131 + extraWidth - 1, lineHeight + 1, session.colorHighlight, session.colorText, 0);
        painter.drawTextLines(graphics, session.fontBoldSmall, new String[] {
            session.levelName
        }, x - 4, contentTop + 1, 130 + extraWidth, lineHeight + 2, session.colorCream, session.colorEdge, 3, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(63)).append(": ").append(session.targetText).toString()
        }, x + 3, contentTop + 5 + lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 17, 5, 0);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(42)
        }, x + 3, contentTop + 5 + lineHeight * 2, 123 + extraWidth, lineHeight, session.colorYellow, session.colorEdge, 17, 5, 2);
    }

    public void drawEventPassed(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        // The passed page shows the level name, the best distance and the target on three rows
        // from contentTop.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.levelName
        }, x + 0, contentTop, 123 + extraWidth, lineHeight, session.colorYellow, session.colorEdge, 3, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(49).toLowerCase()).append(" : ").append(session.formatAmount(session.bestDistance, session.unitSuffix)).toString()
        }, x + 2, contentTop + lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(63)).append(": ").append(session.targetText).toString()
        }, x + 1, contentTop + 2 * lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
    }

    public void drawEventFailed(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(10)).append("!").toString()
        }, x + 0, contentTop, 123 + extraWidth, lineHeight, session.colorYellow, session.colorEdge, 3, 5, 2);
        // The failed page shows the current formatted distance and the numeric target, not
        // bestDistance and targetText as on the passed page.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(49).toLowerCase()).append(" : ").append(session.formatDistance()).toString()
        }, x + 2, contentTop + lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(63)).append(": ").append(session.formatAmount(session.targetValue, session.unitSuffix)).toString()
        }, x + 1, contentTop + 2 * lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
    }

    public void drawGameOver(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        // The level name goes on the third row, 2 px lower, under the title and the input line
        // drawn after it.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append("- ").append(session.levelName).append(" -").toString()
        }, x + 1, contentTop + 2 * lineHeight + 2, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(39)
        }, x + 0, contentTop, 123 + extraWidth, lineHeight, session.colorYellow, session.colorEdge, 3, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(27).toLowerCase()).append(": ").append(session.inputText).toString()
        }, x + 2, contentTop + lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
    }

    public void drawCompetitionWon(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        String hint = session.getText(28);
        // Every 16 frames the hint shows text 28 for the first 8 frames. For the next 8 it shows
        // text 5 when roundBonus is at least 5, and text 28 otherwise.
        if(canvas.frameCounter % 16 > 7)
            if(session.roundBonus >= 5)
                hint = session.getText(5);
            else
                hint = session.getText(28);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            hint
        }, x + 1, contentTop + 2 * lineHeight + 6, 123 + extraWidth, lineHeight, session.colorCream, session.colorEdge, 3, 5, 2);
        String title = session.getText(7);
        // The title uses the 4-of-8-frame blink, so its row is empty half the time.
        if(canvas.frameCounter % 8 > 3)
            painter.drawTextLines(graphics, session.fontBold, new String[] {
                title
            }, x + 0, contentTop, 123 + extraWidth, lineHeight, session.colorYellow, session.colorEdge, 3, 5, 2);
        String entry = (new StringBuffer()).append("- ").append(session.inputText).append("-").toString();
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            entry
        }, x + 2, contentTop + lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
    }

    public void drawCompetitionIntro(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(42)
        }, x + 1, contentTop + 2 * lineHeight, 123 + extraWidth, lineHeight, session.colorCream, session.colorEdge, 3, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append("- ").append(session.inputText).append(" -").toString()
        }, x + 0, contentTop, 123 + extraWidth, lineHeight, session.colorYellow, session.colorEdge, 3, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(17)
        }, x + 2, contentTop + lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
    }

    public void drawNewRecord(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        // selectedSlot 1 shows "2" and 2 shows "3". Slot 0 and any other value show "1".
        String slot = "1";
        if(session.selectedSlot == 1)
            slot = "2";
        else
        if(session.selectedSlot == 2)
            slot = "3";
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(36).toLowerCase()).append(" - ").append(slot).toString()
        }, x + 0, contentTop, 123 + extraWidth, lineHeight, session.colorYellow, session.colorEdge, 3, 5, 2);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(49).toLowerCase()).append(": ").append(session.formatDistance()).toString()
        }, x + 2, contentTop + lineHeight, 123 + extraWidth, lineHeight, session.colorHighlight, session.colorEdge, 3, 5, 0);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(7)
        }, x + 1, contentTop + 2 * lineHeight, 123 + extraWidth, lineHeight, session.colorCream, session.colorEdge, 3, 5, 2);
    }

    public void drawNameEntry(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(61)
        }, x + 1, contentTop + 2 * lineHeight + 7, 123 + extraWidth, lineHeight, session.colorOrange, session.colorEdge, 3, 5, 2);
        String slot = "1";
        if(session.selectedSlot == 1)
            slot = "2";
        else
        if(session.selectedSlot == 2)
            slot = "3";
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(45)).append(" - ").append(slot).toString()
        }, x + 0, contentTop, 123 + extraWidth, lineHeight, session.colorGold, session.colorEdge, 3, 5, 2);
        // Each of the three character slots is a quarter of the width, starting an eighth in. At
        // width 128 the slots are 32 px wide at x 16, 48 and 80. The text boxes at (k + 1) ×
        // slotWidth - slotInset land on the same x.
        int slotWidth = width / 4;
        int slotInset = width / 8;
        if(model.selectedIndex == 0)
            painter.drawBox(graphics, 0 + slotInset, contentTop + lineHeight, slotWidth, 16, session.colorText, session.colorBlue, 0);
        if(model.selectedIndex == 1)
            painter.drawBox(graphics, slotWidth + slotInset, contentTop + lineHeight, slotWidth, 16, session.colorText, session.colorBlue, 0);
        if(model.selectedIndex == 2)
            painter.drawBox(graphics, slotWidth + slotWidth + slotInset, contentTop + lineHeight, slotWidth, 16, session.colorText, session.colorBlue, 0);
        // Each slot shows one byte of saveData, at indexes 2 to 4, turned into a one-character
        // String with the platform default encoding.
        painter.drawTextLines(graphics, session.fontBoldSmall, new String[] {
            new String(new byte[] {
                session.saveData[2]
            })
        }, slotWidth - slotInset, contentTop + lineHeight, slotWidth, 16, model.selectedIndex != 0 ? session.colorCream : session.colorAmber, session.colorHighlight, 3, 0, 2);
        painter.drawTextLines(graphics, session.fontBoldSmall, new String[] {
            new String(new byte[] {
                session.saveData[2 + 1]
            })
        }, slotWidth * 2 - slotInset, contentTop + lineHeight, slotWidth, 16, model.selectedIndex != 1 ? session.colorCream : session.colorAmber, session.colorHighlight, 3, 0, 2);
        painter.drawTextLines(graphics, session.fontBoldSmall, new String[] {
            new String(new byte[] {
                session.saveData[2 + 2]
            })
        }, slotWidth * 3 - slotInset, contentTop + lineHeight, slotWidth, 16, model.selectedIndex != 2 ? session.colorCream : session.colorAmber, session.colorHighlight, 3, 0, 2);
    }

    public void drawRecordSaved(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        // The third row is drawn with an empty string, so nothing appears there.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            ""
        }, x + 1, contentTop + 2 * lineHeight, 123 + extraWidth, lineHeight, session.colorWhite, session.colorEdge, 3, 5, 2);
        String slot = "1";
        if(session.selectedSlot == 1)
            slot = "2";
        else
        if(session.selectedSlot == 2)
            slot = "3";
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            (new StringBuffer()).append(session.getText(45)).append(" - ").append(slot).toString()
        }, x + 0, contentTop, 123 + extraWidth, lineHeight, session.colorGold, session.colorEdge, 3, 5, 2);
        int slotWidth = width / 4;
        int slotInset = width / 8;
        // The saved page repeats the name-entry layout without the selection box or amber
        // highlight, and uses lineHeight instead of 16 for the text boxes.
        painter.drawTextLines(graphics, session.fontBoldSmall, new String[] {
            new String(new byte[] {
                session.saveData[2]
            })
        }, slotWidth - slotInset, contentTop + lineHeight, slotWidth, lineHeight, session.colorCream, session.colorHighlight, 3, 0, 2);
        painter.drawTextLines(graphics, session.fontBoldSmall, new String[] {
            new String(new byte[] {
                session.saveData[3]
            })
        }, slotWidth * 2 - slotInset, contentTop + lineHeight, slotWidth, lineHeight, session.colorCream, session.colorHighlight, 3, 0, 2);
        painter.drawTextLines(graphics, session.fontBoldSmall, new String[] {
            new String(new byte[] {
                session.saveData[4]
            })
        }, slotWidth * 3 - slotInset, contentTop + lineHeight, slotWidth, lineHeight, session.colorCream, session.colorHighlight, 3, 0, 2);
    }

    public void drawHud(Graphics graphics, int width, int height)
    {
        // The whole HUD is in a try block, so an exception prints its stack trace and leaves the
        // scene as drawn so far.
        try
        {
            int x = 0;
            int y = 0;
            int baseWidth = 128;
            int baseHeight = 128;
            int extraWidth = width - baseWidth;
            int extraHeight = height - baseHeight;
            int halfExtraWidth = extraWidth / 2;
            int halfExtraHeight = extraHeight / 2;
            drawRaceScene(graphics, x, y, width, height, new String[1][0]);
            // The status box sits 40 px from the top, or 3 px on screens under 100 px.
            int statusY = 40;
            if(height < 100)
                statusY = 3;
            // During the start delay a centred message replaces the speed bar. On levels 1 and 4
            // with language 0 it counts down through texts 64, 65 and 66, with thresholds above 20
            // and above 5, so delayFrames 12 shows text 65. Other languages on those levels switch
            // from text 17 to 48 at 5, and every other level shows text 17.
            if(session.delayFrames > -1)
            {
                String message = "";
                if(session.levelIndex == 1 || session.levelIndex == 4)
                {
                    if(session.languageIndex == 0)
                    {
                        if(session.delayFrames > 20)
                            message = session.getText(64);
                        else
                        if(session.delayFrames > 5)
                            message = session.getText(65);
                        else
                            message = session.getText(66);
                    } else
                    if(session.delayFrames > 5)
                        message = session.getText(17);
                    else
                        message = session.getText(48);
                } else
                {
                    message = session.getText(17);
                }
                // The box is sized from the small bold font with 4 px padding on each side and
                // centred on the screen. Chinese text is drawn 2 px higher.
                int boxWidth = session.fontBoldSmall.stringWidth(message) + 8;
                int boxHeight = session.fontBoldSmall.getHeight() + 2;
                painter.drawBox(graphics, (width - boxWidth) / 2, (height - boxHeight) / 2, boxWidth, boxHeight, session.colorHighlight, session.colorBackground, 0);
                painter.drawTextLines(graphics, session.fontBold, new String[] {
                    message
                }, (width - boxWidth) / 2, (height - boxHeight) / 2 + (session.isChinese ? -2 : 0), boxWidth, boxHeight, session.colorText, session.colorEdge, 3, 5, 2);
            } else
            {
                // The "s" label is skipped for Chinese, and its box is drawn only on screens wider
                // than 101 px. The speed bar position does not depend on it.
                int labelWidth = session.fontBold.stringWidth("s") + 4;
                int labelHeight = session.fontBold.getHeight() + 1;
                if(!session.isChinese)
                {
                    if(width > 101)
                        painter.drawBox(graphics, x + 5, height - labelHeight - 2, labelWidth, labelHeight, 0, session.colorBlue, 0);
                    painter.drawTextLines(graphics, session.fontBold, new String[] {
                        "s"
                    }, x + 5, height - labelHeight, labelWidth, labelHeight, session.colorText, session.colorEdge, 3, 5, 2);
                }
                painter.drawBox(graphics, x + 6 + labelWidth, height - labelHeight + 2, 59 + extraWidth, labelHeight - 4, session.colorSilver, session.colorDarkGray, 0);
                graphics.setColor(session.colorAmber);
                // displaySpeed is treated as a percentage of the bar track, which is 57 +
                // extraWidth. At width 128 a speed of 50 fills 50 × 57 × 10 / 1000 = 28 px. Only
                // the upper end is capped, at the full track.
                int barFill = ((int)(session.displaySpeed * (57 + extraWidth) * 10L)) / 1000;
                if(barFill > 57 + extraWidth)
                    barFill = 57 + extraWidth;
                graphics.fillRect(x + 7 + labelWidth, (height + 3) - labelHeight, barFill, labelHeight - 5);
                // When showMessage is set, a red popup with text 10 replaces the status box.
                if(session.showMessage)
                {
                    int popupWidth = session.fontBold.stringWidth(session.getText(10)) + 8;
                    int popupHeight = session.fontBold.getHeight() + 4;
                    painter.drawBox(graphics, (width - popupWidth) / 2, (height - popupHeight) / 2, popupWidth, popupHeight, session.colorHighlight, session.colorRed, 0);
                    painter.drawTextLines(graphics, session.fontBold, new String[] {
                        session.getText(10)
                    }, (width - popupWidth) / 2, (height - popupHeight) / 2 + 1, popupWidth, popupHeight, session.colorText, session.colorEdge, 3, 0, 2);
                } else
                {
                    int boxColor = session.colorRed;
                    String status = "";
                    // Status text is chosen in order: running shows text 52, spinning shows
                    // frameCounter with a degree sign, levels 3 and 5 before reversing show text
                    // 17, and phase 9 shows text 24 in capitals in a peach box. Otherwise it shows
                    // the formatted distance.
                    if(session.isRunning)
                        status = session.getText(52);
                    else
                    if(session.isSpinning)
                        status = (new StringBuffer()).append(String.valueOf(session.frameCounter)).append("\u00b0").toString();
                    else
                    if((session.levelIndex == 5 || session.levelIndex == 3) && !session.isReversing)
                        status = session.getText(17);
                    else
                    if(session.phase == 9)
                    {
                        boxColor = session.colorPeach;
                        status = (new StringBuffer()).append(session.getText(24).toUpperCase()).append("!").toString();
                    } else
                    {
                        status = session.formatDistance();
                    }
                    int statusWidth = session.fontBold.stringWidth(status) + 4;
                    // The status box is right-aligned 4 px from the edge and sized to the text
                    // plus 4 px.
                    painter.drawBox(graphics, width - 4 - statusWidth, statusY, statusWidth, lineHeight, session.colorHighlight, boxColor, 0);
                    // warnings blink, other status text stays visible
                    if((session.phase != 9 && !session.isRunning) || canvas.frameCounter % 8 < 6)
                        painter.drawTextLines(graphics, session.fontBold, new String[] {
                            (new StringBuffer()).append("").append(status).toString()
                        }, width - 4 - statusWidth, statusY + (!session.isSpinning && session.isChinese ? -2 : 0), statusWidth, lineHeight, session.colorText, session.colorEdge, 3, 5, 2);
                }
            }
            if(session.isRunning)
            {
                int startAngle = session.angleMin;
                int endAngle = session.angleMax;
                // A range that wraps past 0 degrees is unrolled so the sweep stays positive. With
                // angleMin 300 and angleMax 60, endAngle becomes 420 and the gold arc covers 120
                // degrees from 300.
                if(endAngle < startAngle)
                    endAngle += 360;
                // The dial is six grid widths across, one grid width from the right edge and two
                // from the bottom. Screens under 102 px lower it by one cell width.
                int dialSize = session.gridWidth * 6;
                int dialX = width - dialSize - session.gridWidth;
                int dialY = height - session.gridWidth * 2 - dialSize;
                if(height < 102)
                    dialY += session.cellWidth;
                graphics.setColor(session.colorCream);
                graphics.fillArc(dialX, dialY, dialSize, dialSize, 0, 360);
                graphics.setColor(session.colorGold);
                graphics.fillArc(dialX, dialY, dialSize, dialSize, session.angleMin, endAngle - session.angleMin);
                graphics.setColor(session.colorHighlight);
                graphics.drawArc(dialX, dialY, dialSize, dialSize, 0, 360);
                graphics.setColor(session.colorHighlight);
                graphics.drawArc(dialX, dialY, dialSize, dialSize, session.angleMin, endAngle - session.angleMin);
                graphics.setColor(session.colorRed);
                // The red marker is a 5-degree wedge centred on the current angle, starting 2
                // degrees before it.
                graphics.fillArc(dialX, dialY, dialSize, dialSize, (int)session.angle - 2, 5);
            }
            if(session.isSpinning)
            {
                int gaugeSpan = 30 * 4 - 20;
                int halfSpan = 30 * 2 - 10;
                // The spin gauge is 100 px across, lifted 50 px, at x -20 on screens taller than
                // 101 px. Shorter screens use 50 px, a 25 px lift and x 2. Its vertical base is
                // the same ground line as the scene.
                int gaugeSize = height < 102 ? 30 * 2 - 10 : 30 * 4 - 20;
                int gaugeLift = height < 102 ? 30 - 5 : 30 * 2 - 10;
                int gaugeBase = height - session.cellWidth * 3;
                int gaugeX = height > 101 ? -30 + 10 : -(30 / 2) + 17;
                graphics.setColor(session.colorCream);
                // The cream arc covers offsetX to frameLimit, and the red 2-degree marker starts
                // one degree before frameCounter, which the spinning status text also shows.
                graphics.fillArc(gaugeX, (gaugeBase + session.cellWidth + session.cellHeight) - gaugeLift, gaugeSize, gaugeSize, session.offsetX, session.frameLimit - session.offsetX);
                graphics.setColor(session.colorRed);
                graphics.fillArc(gaugeX, (gaugeBase + session.cellWidth + session.cellHeight) - gaugeLift, gaugeSize, gaugeSize, session.frameCounter - 1, 2);
                graphics.setColor(session.colorHighlight);
                graphics.drawArc(gaugeX, (gaugeBase + session.cellWidth + session.cellHeight) - gaugeLift, gaugeSize, gaugeSize, session.offsetX, session.frameLimit - session.offsetX);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void drawLanguageList(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        // The language screen uses the 128x160 base and clears with the canvas size rather than
        // the session size.
        int baseHeight = 160;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        graphics.setColor(session.colorBackground);
        graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Text 70 is drawn at the bottom left, 137 px down plus the extra height.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(70)
        }, x + 2, y + 137 + extraHeight, 34 + extraWidth, 19, session.colorCream, session.colorHighlight, 36, 5, 2);
        painter.drawAnchoredImage(graphics, session.headerImage, x - 2, y - 7, 128 + extraWidth, 40, 3);
        painter.drawBox(graphics, x - 6, y + 21, 136 + extraWidth, 20, session.colorSilver, session.colorHighlight, 0);
        // A bar under the header image shows languageTable[1][selectedIndex], the name of the
        // highlighted language, above the list at y + 45.
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.languageTable[1][model.selectedIndex]
        }, x + 0, y + 20, 123 + extraWidth, 23, session.colorCream, session.colorHighlight, 3, 0, 2);
        painter.drawList(graphics, model, x + 5, y + 45);
    }

    public void drawAttemptIntro(Graphics graphics, int width, int height)
    {
        // The attempt shown is 1-based. A single attempt replaces the attempt text entirely.
        String subtitle = (new StringBuffer()).append(session.getText(3)).append(" #").append(String.valueOf(session.attemptCount + 1)).toString();
        if(session.isChinese)
            subtitle = (new StringBuffer()).append("\u7B2C").append(String.valueOf(session.attemptCount + 1)).append("\u6b21").toString();
        if(session.attemptLimit == 1)
            subtitle = session.getText(17);
        drawRaceScene(graphics, 0, 0, width, height, new String[1][0]);
        // The third line alternates every 16 of 32 canvas ticks between the target and the score.
        drawDialog(graphics, width, height, new String[] {
            session.levelName, subtitle, canvas.tickCount % 32L < 16L ? (new StringBuffer()).append(session.getText(63)).append(":").append(session.targetText).toString() : (new StringBuffer()).append(session.getText(62)).append(":").append(session.scoreText).toString()
        }, session.colorDarkGray, session.colorBlue, true);
    }

    public void drawAttemptResult(Graphics graphics, int width, int height)
    {
        // The footer is chosen in order: a pending message shows messageText, a missed target
        // shows text 10, and otherwise text 43. The title bar is teal when the target is reached
        // and red otherwise.
        String footer = session.getText(43);
        if(session.showMessage)
            footer = session.messageText;
        else
        if(!session.isTarget)
            footer = session.getText(10);
        drawRaceScene(graphics, 0, 0, width, height, new String[1][0]);
        drawDialog(graphics, width, height, new String[] {
            session.levelName, session.showMessage ? session.subText : session.formatDistance(), footer
        }, session.colorDarkGray, session.isTarget ? session.colorTeal : session.colorRed, true);
    }

    public void drawDialog(Graphics graphics, int width, int height, String lines[], int frameColor, int titleColor, boolean highlightFirst)
    {
        int x = 0;
        int y = 0;
        // Rows are one pixel taller than the font: the small bold font for Chinese, otherwise the
        // bold font. The box is vertically centred. Three rows of 14 px give a box 47 px tall,
        // which starts at y 40 on a 128 px screen.
        int rowHeight = session.isChinese ? session.fontBoldSmall.getHeight() + 1 : session.fontBold.getHeight() + 1;
        // lines must hold at least one entry, because lines[0] is always drawn as the title.
        int boxHeight = lines.length * rowHeight + 5;
        int top = (height - boxHeight) / 2;
        // Screens 128 px wide or more get 5 px side margins, and narrower screens get 2 px.
        int margin = width >= 128 ? 5 : 2;
        painter.drawBox(graphics, x + margin, top, width - margin * 2, boxHeight, session.colorSilver, frameColor, 0);
        // The title bar is one row plus 2 px, drawn over the top of the frame in titleColor.
        painter.drawBox(graphics, x + margin, top, width - margin * 2, rowHeight + 2, 0, titleColor, 0);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            lines[0]
        }, x, top + 2, width, lineHeight + 3, session.colorYellow, session.colorEdge, 17, 5, 2);
        // With highlightFirst, row 1 is cream at top + rowHeight + 4, and later rows are one pixel
        // lower than their plain position top + rowHeight × row + 4.
        for(int row = 1; row < lines.length; row++)
            if(row == 1 && highlightFirst)
                painter.drawTextLines(graphics, session.fontBold, new String[] {
                    lines[row]
                }, x, top + rowHeight + 4, width, rowHeight, session.colorCream, session.colorHighlight, 17, 5, 2);
            else
            painter.drawTextLines(graphics, session.fontBold, new String[] {
                lines[row]
            }, x, top + rowHeight * row + 4 + (highlightFirst ? 1 : 0), width, rowHeight, session.colorHighlight, 0, 17, 0, 0);

    }

    public void drawInstructions(Graphics graphics, int width, int height)
    {
        drawRaceScene(graphics, 0, 0, width, height, new String[1][0]);
        // levelLabels must hold at least four entries, because the dialog lists the first four
        // under text 20.
        drawDialog(graphics, width, height, new String[] {
            session.getText(20), session.levelLabels[0], session.levelLabels[1], session.levelLabels[2], session.levelLabels[3]
        }, session.colorDarkGray, session.colorBlue, true);
    }

    public void drawGameMenu(Graphics graphics, int width, int height)
    {
        int x = 0;
        int y = 0;
        int baseWidth = 128;
        int baseHeight = 128;
        int extraWidth = width - baseWidth;
        int extraHeight = height - baseHeight;
        int halfExtraWidth = extraWidth / 2;
        int halfExtraHeight = extraHeight / 2;
        drawHeader(graphics, x, y, width, height, new String[1][0]);
        // The menu box starts at 37 on screens taller than 101 px and at 5 otherwise. Its height
        // is height - contentTop + 15, so the gap between the box and the bottom depends on where
        // content starts.
        int boxTop = height > 101 ? 37 : 5;
        painter.drawBox(graphics, x + 2, boxTop, 122 + extraWidth, height - contentTop + 15, session.colorHighlight, session.colorDarkGray, 0);
        painter.drawBox(graphics, x + 1, boxTop, 123 + extraWidth, lineHeight + 2, 0, session.colorRed, 0);
        painter.drawTextLines(graphics, session.fontBold, new String[] {
            session.getText(16)
        }, x + 1, boxTop, 123 + extraWidth, lineHeight + 2, session.colorText, session.colorEdge, 3, 5, 2);
        // The list starts one row below the red title bar, 8 px in.
        painter.drawList(graphics, model, x + 8, boxTop + lineHeight + 1);
    }

    /**
     * Shared drawing helper from the canvas. Almost every text and box on screen goes through it.
     */
    public GraphicsUtil painter;
    /**
     * Menu state read for selectedIndex and currentState. drawRecordPage writes matchIndex, and
     * initRecords replaces the record arrays.
     */
    public MenuScreen model;
    public GameSession session;
    public GameCanvas canvas;
    public static final int BG_COLOR = 88;
    public static final int ACCENT_COLOR = 0xffffaa;
    public static final int SEPARATOR_WIDTH = 33;
    // height of one text row
    int lineHeight = 0;
    // y of the first content row below the header
    int contentTop = 0;
    public boolean showHeader = true;
    public boolean showFooter = true;
    public boolean showMenu = true;
    public boolean showStatus = true;

}
