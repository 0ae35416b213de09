package com.mitaren;

import com.mitaren.http.bean.FeeBeanInfo;
import com.mitaren.http.bean.PairBeanInfo;
import com.mitaren.http.bean.PriceBeanInfo;
import com.mitaren.http.bean.SpotBeanInfo;
import com.mitaren.http.bean.TransactionBeanInfo;
import com.mitaren.http.bean.WTokenInfo;
import com.mitaren.storage.bean.ContactBeanEntityInfo;
import com.mitaren.storage.bean.ContactEntityInfo;
import com.mitaren.storage.bean.KVBeanEntityInfo;
import com.mitaren.storage.bean.TokenEntityInfo;
import com.mitaren.storage.bean.WalletAccountEntityInfo;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ObjectBoxModel {
    /**
     * This builds a fresh model byte array on every call and attaches all eleven entity info
     * objects to the builder before returning it.
     */
    public static BoxStoreBuilder createStoreBuilder() {
        byte[] modelBytes = buildModelBytes();
        BoxStoreBuilder builder = new BoxStoreBuilder(modelBytes);
        // The info objects are listed in the same order as the entity ids 1 to 11 in
        // buildModelBytes. TransactionBean is first at 1 and WalletAccount is last at 11.
        builder.entity(TransactionBeanInfo.__INSTANCE);
        builder.entity(PairBeanInfo.__INSTANCE);
        builder.entity(FeeBeanInfo.INSTANCE);
        builder.entity(SpotBeanInfo.__INSTANCE);
        builder.entity(WTokenInfo.__INSTANCE);
        builder.entity(PriceBeanInfo.__INSTANCE);//报价
        builder.entity(KVBeanEntityInfo.instance);//keyvalue
        builder.entity(ContactBeanEntityInfo.instance);//contact bean
        builder.entity(ContactEntityInfo.instance);//contact
        builder.entity(TokenEntityInfo.instance);//token entity
        builder.entity(WalletAccountEntityInfo.instance);//wallet entity
        return builder;
    }

    // Serialized model: entities and properties with their ids and uids
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These are the same id 11 and uid as the WalletAccount entity below, which has the
        // highest entity id in this model.
        modelBuilder.lastEntityId(11, 2515586335325201939L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // Entity ids run from 1 to 11 in the order the entities are declared here, with no gaps.
        ModelBuilder.EntityBuilder transactionEntity = modelBuilder.entity("TransactionBean");
        // The second call repeats the id and uid of this entity's last property, here 21 and the
        // created_at uid. Every entity below follows the same pattern. For example, PairBean
        // passes 8 and the iconUrl uid, and KVBean passes 4 and the value uid.
        transactionEntity.id(1, 1821466036129731430L).lastPropertyId(21, 963227455693136383L);
        transactionEntity.flags(1);
        // Within each entity, property ids start at 1 with _id and rise by one per property, with
        // no gaps. Each entity's last id is the one repeated in its closing pair.
        transactionEntity.property("_id", 6).id(1, 2723191581186759559L).flags(1);
        transactionEntity.property("serverId", 6).id(2, 882429865624641246L).flags(4);
        transactionEntity.property("tx_type", 5).id(3, 5706461550707372041L).flags(4);
        transactionEntity.property("chain_type", 5).id(4, 7429163645775609100L).flags(4);
        transactionEntity.property("token_id", 5).id(5, 6383511283890383401L).flags(4);
        transactionEntity.property("token_symbol", 9).id(6, 6052275024366665955L);
        transactionEntity.property("token_unit", 9).id(7, 1890063996915927778L);
        transactionEntity.property("tx_hash", 9).id(8, 3078385384601805417L);
        transactionEntity.property("from", 9).id(9, 2001976801615809232L);
        transactionEntity.property("to", 9).id(10, 4198155801071294783L);
        transactionEntity.property("block_numbder", 6).id(11, 7194542078127947467L).flags(4);
        transactionEntity.property("block_hash", 9).id(12, 9111407041919406144L);
        transactionEntity.property("timestamp", 6).id(13, 2356670711305382418L).flags(4);
        transactionEntity.property("value", 9).id(14, 7049734111491480982L);
        transactionEntity.property("decimal", 5).id(15, 3515238069877364356L).flags(4);
        transactionEntity.property("fee", 9).id(16, 6654833309591988194L);
        transactionEntity.property("fee_decimal", 5).id(17, 2150328228008376681L).flags(4);
        transactionEntity.property("fee_unit", 9).id(18, 4575777242430247889L);
        transactionEntity.property("memo", 9).id(19, 7414488156643439801L);
        transactionEntity.property("status", 5).id(20, 851399019938970665L).flags(4);
        transactionEntity.property("created_at", 6).id(21, 963227455693136383L).flags(4);
        // Each entity is closed with entityDone() before the next modelBuilder.entity(name) call starts another
        // one.
        transactionEntity.entityDone();
        ModelBuilder.EntityBuilder pairEntity = modelBuilder.entity("PairBean");
        pairEntity.id(2, 3306587850598989835L).lastPropertyId(8, 7125104711859561749L);
        pairEntity.flags(1);
        pairEntity.property("_id", 6).id(1, 7206158703005724860L).flags(1);
        pairEntity.property("exchange_name", 9).id(2, 4233452578137163370L);
        pairEntity.property("exchange_name_en", 9).id(3, 9159670655634476364L);
        pairEntity.property("base", 9).id(4, 5807669659088565117L);
        pairEntity.property("legal", 9).id(5, 2999304974862003204L);
        pairEntity.property("exchange_symbol", 9).id(6, 7134098117361932742L);
        pairEntity.property("symbol", 9).id(7, 1407317364861246404L);
        pairEntity.property("iconUrl", 9).id(8, 7125104711859561749L);
        pairEntity.entityDone();
        ModelBuilder.EntityBuilder feeEntity = modelBuilder.entity("FeeBean");
        feeEntity.id(3, 6911716996866517441L).lastPropertyId(4, 4070607485108175922L);
        feeEntity.flags(1);
        feeEntity.property("_id", 6).id(1, 4349997160845696237L).flags(1);
        feeEntity.property("average", 9).id(2, 2309094891614398150L);
        feeEntity.property("fastest", 9).id(3, 4863611999783230090L);
        feeEntity.property("safe_low", 9).id(4, 4070607485108175922L);
        feeEntity.entityDone();
        ModelBuilder.EntityBuilder spotEntity = modelBuilder.entity("SpotBean");
        spotEntity.id(4, 5877412982659692165L).lastPropertyId(12, 3705648504542835771L);
        spotEntity.flags(1);
        spotEntity.property("_id", 6).id(1, 714840913687384875L).flags(1);
        spotEntity.property("pairBeanId", 6).id(2, 641856509233271855L).flags(4);
        spotEntity.property("buy", 8).id(3, 3424689496701546649L).flags(4);
        spotEntity.property("sell", 8).id(4, 7138095705792054142L).flags(4);
        spotEntity.property("open", 8).id(5, 8012000794601297448L).flags(4);
        spotEntity.property("last", 8).id(6, 4420362358211326103L).flags(4);
        spotEntity.property("last_usd", 8).id(7, 6105020515079305076L).flags(4);
        spotEntity.property("change", 8).id(8, 2171944024250609498L).flags(4);
        spotEntity.property("change_percent", 8).id(9, 8088583987461531352L).flags(4);
        spotEntity.property("high", 8).id(10, 3063211804035403979L).flags(4);
        spotEntity.property("low", 8).id(11, 658136389756265209L).flags(4);
        spotEntity.property("timestamp", 6).id(12, 3705648504542835771L).flags(4);
        spotEntity.entityDone();
        ModelBuilder.EntityBuilder wTokenEntity = modelBuilder.entity("WToken");
        wTokenEntity.id(5, 7813844366826183752L).lastPropertyId(18, 2009322570921538142L);
        wTokenEntity.flags(1);
        wTokenEntity.property("_id", 6).id(1, 5758608290157893145L).flags(1);
        wTokenEntity.property("tokenId", 5).id(2, 5312325373620575922L).flags(4);
        wTokenEntity.property("name", 9).id(3, 4638468469361534222L);
        wTokenEntity.property("chain_type", 5).id(4, 7103515169783217617L).flags(4);
        wTokenEntity.property("issuer", 9).id(5, 5078904427133046842L);
        wTokenEntity.property("total_supply", 9).id(6, 4264567778165979081L);
        wTokenEntity.property("unit", 9).id(7, 1801560930146111261L);
        wTokenEntity.property("symbol", 9).id(8, 7443932587567453822L);
        wTokenEntity.property("decimals", 5).id(9, 6598235916658417748L).flags(4);
        wTokenEntity.property("description", 9).id(10, 3450582818234844196L);
        wTokenEntity.property("icon_url", 9).id(11, 4253096313874148581L);
        wTokenEntity.property("gas", 5).id(12, 2544134090441277435L).flags(4);
        wTokenEntity.property("address", 9).id(13, 1277386432551827157L);
        wTokenEntity.property("balance_of", 9).id(14, 3154133115713479541L);
        wTokenEntity.property("transfer", 9).id(15, 6570019354759132542L);
        wTokenEntity.property("exchange_to", 9).id(16, 4094899663222703566L);
        wTokenEntity.property("exchange_rate", 9).id(17, 1985986092360377301L);
        wTokenEntity.property("fav_type", 5).id(18, 2009322570921538142L).flags(4);
        wTokenEntity.entityDone();
        ModelBuilder.EntityBuilder priceEntity = modelBuilder.entity("PriceBean");
        // This has the same layout as SpotBean plus volume at 12. That moves timestamp to 13, so
        // the closing pair above is 13 and the timestamp uid, not 12.
        priceEntity.id(6, 8383316701756931794L).lastPropertyId(13, 2586975288628290658L);
        priceEntity.flags(1);
        priceEntity.property("_id", 6).id(1, 5781005204531032445L).flags(1);
        priceEntity.property("pairBeanId", 6).id(2, 4568234190660192409L).flags(4);
        priceEntity.property("buy", 8).id(3, 6376658548152011453L).flags(4);
        priceEntity.property("sell", 8).id(4, 2655197331341069170L).flags(4);
        priceEntity.property("open", 8).id(5, 3533625000751192423L).flags(4);
        priceEntity.property("last", 8).id(6, 3253564335887411319L).flags(4);
        priceEntity.property("last_usd", 8).id(7, 6279384112862166192L).flags(4);
        priceEntity.property("change", 8).id(8, 753923747712080574L).flags(4);
        priceEntity.property("change_percent", 8).id(9, 1961485935558171901L).flags(4);
        priceEntity.property("high", 8).id(10, 7908095903330406750L).flags(4);
        priceEntity.property("low", 8).id(11, 2398815868039660952L).flags(4);
        priceEntity.property("volume", 8).id(12, 7846055650189379661L).flags(4);
        priceEntity.property("timestamp", 6).id(13, 2586975288628290658L).flags(4);
        priceEntity.entityDone();
        ModelBuilder.EntityBuilder kvEntity = modelBuilder.entity("KVBean");
        kvEntity.id(7, 2819483547537735722L).lastPropertyId(4, 6753789152039255268L);
        kvEntity.flags(1);
        // Unlike every other entity, whose _id ends with flags(1), this _id ends with flags(129).
        kvEntity.property("_id", 6).id(1, 7648813457737806597L).flags(129);
        kvEntity.property("key", 9).id(2, 2637416047088045038L);
        kvEntity.property("type", 5).id(3, 8037936551731595398L).flags(4);
        kvEntity.property("value", 9).id(4, 6753789152039255268L);
        kvEntity.entityDone();
        ModelBuilder.EntityBuilder contactBeanEntity = modelBuilder.entity("ContactBean");
        contactBeanEntity.id(8, 4949858752748147475L).lastPropertyId(7, 153498060243205601L);
        contactBeanEntity.flags(1);
        contactBeanEntity.property("_id", 6).id(1, 7767845109121546150L).flags(1);
        contactBeanEntity.property("name", 9).id(2, 3478348217018307186L);
        contactBeanEntity.property("avatar", 9).id(3, 1781841720616448810L);
        contactBeanEntity.property("walletAddr", 9).id(4, 6471368449690681958L);
        contactBeanEntity.property("phone", 9).id(5, 5603224883575348750L);
        contactBeanEntity.property("mail", 9).id(6, 8215268408067944183L);
        contactBeanEntity.property("memo", 9).id(7, 153498060243205601L);
        contactBeanEntity.entityDone();
        ModelBuilder.EntityBuilder contactEntity = modelBuilder.entity("Contact");
        // This entity has the same id and property count, 9. Its closing pair is 9 and the memo
        // uid, which is its last property.
        contactEntity.id(9, 7095768010573994033L).lastPropertyId(9, 1490394422577135230L);
        contactEntity.flags(1);
        contactEntity.property("_id", 6).id(1, 9146440472251242588L).flags(1);
        contactEntity.property("isSelf", 1).id(2, 1753622615607029099L).flags(4);
        contactEntity.property("name", 9).id(3, 6489926596798190306L);
        contactEntity.property("walletAddr", 9).id(4, 8676704010499668134L);
        contactEntity.property("walletType", 5).id(5, 5084781880236076725L).flags(4);
        contactEntity.property("iconUrl", 9).id(6, 5836428993884025237L);
        contactEntity.property("phone", 9).id(7, 1399419058749900882L);
        contactEntity.property("mail", 9).id(8, 6102991942266700051L);
        contactEntity.property("memo", 9).id(9, 1490394422577135230L);
        contactEntity.entityDone();
        ModelBuilder.EntityBuilder tokenEntity = modelBuilder.entity("Token");
        tokenEntity.id(10, 5330814040886171500L).lastPropertyId(6, 316489478341741134L);
        tokenEntity.flags(1);
        tokenEntity.property("_id", 6).id(1, 2269634305488489342L).flags(1);
        tokenEntity.property("wTokenId", 6).id(2, 542935985296523981L).flags(4);
        tokenEntity.property("priceBeanId", 6).id(3, 7209547369479654521L).flags(4);
        tokenEntity.property("symbol", 9).id(4, 4431278786554934946L);
        tokenEntity.property("strBalance", 9).id(5, 5889214027975296052L);
        tokenEntity.property("transactionLocalIds", 9).id(6, 316489478341741134L);
        tokenEntity.entityDone();
        ModelBuilder.EntityBuilder walletAccountEntity = modelBuilder.entity("WalletAccount");
        walletAccountEntity.id(11, 2515586335325201939L).lastPropertyId(11, 5980154248600290863L);
        walletAccountEntity.flags(1);
        walletAccountEntity.property("_id", 6).id(1, 9022037184711719254L).flags(1);
        walletAccountEntity.property("walletAddress", 9).id(2, 4777718067537530314L);
        walletAccountEntity.property("strRandom", 9).id(3, 224006508161750534L);
        walletAccountEntity.property("isCurrent", 1).id(4, 2238518363603630783L).flags(4);
        walletAccountEntity.property("walletType", 5).id(5, 3215324770702455467L).flags(4);
        walletAccountEntity.property("doneBackup", 1).id(6, 2029819609087831755L).flags(4);
        walletAccountEntity.property("tokens", 9).id(7, 468494446999145800L);
        walletAccountEntity.property("passwordTip", 9).id(8, 6302766807554717258L);
        walletAccountEntity.property("remainEther", 8).id(9, 5157811446439814919L).flags(4);
        walletAccountEntity.property("avatarPath", 9).id(10, 6602096735166438273L);
        walletAccountEntity.property("walletName", 9).id(11, 5980154248600290863L);
        walletAccountEntity.entityDone();
        // The bytes are taken only after all eleven entities have been closed.
        return modelBuilder.build();
    }
}
